package com.bellerex.mcai.client;

import com.bellerex.mcai.api.AnthropicClient;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles creating waypoints from AI responses using Xaero's Minimap.
 * Sends waypoint commands through the player's network handler.
 */
public class WaypointHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");

    /**
     * Returns silently without a player or waypoints. Each waypoint has its own try, so one
     * failure does not stop the rest.
     */
    public static void createWaypoints(List<AnthropicClient.Waypoint> waypoints) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || waypoints == null || waypoints.isEmpty()) return;

        for (AnthropicClient.Waypoint wp : waypoints) {
            try {
                // Format: xaero_waypoint_add:<name>:<initials>:<x>:<y>:<z>:<color>:<disabled>:<type>:<set>
                String initials = wp.name().isEmpty() ? "A" : wp.name().substring(0, 1).toUpperCase();
                // Colons in the name are replaced because colons separate the fields. An empty
                // name gets initials "A". The x, y, z and color values must be integral for %d,
                // otherwise formatting throws and the error is logged below.
                String command = String.format(
                    "xaero_waypoint_add:%s:%s:%d:%d:%d:%d:false:0:Internal-overworld-waypoints",
                    wp.name().replace(":", "-"),
                    initials,
                    wp.x(), wp.y(), wp.z(),
                    wp.color()
                );

                // Send as a chat command
                mc.field_1724.field_3944.method_45731(command);

                LOGGER.info("Created waypoint: {} at ({}, {}, {})",
                    wp.name(), wp.x(), wp.y(), wp.z());

                // Also show confirmation in action bar
                mc.field_1724.method_7353(
                    class_2561.method_43470("[Atlas] Waypoint added: " + wp.name())
                        .method_27692(class_124.field_1060),
                    true
                );

            } catch (Exception e) {
                LOGGER.error("Failed to create waypoint: {}", wp.name(), e);
            }
        }
    }
}
