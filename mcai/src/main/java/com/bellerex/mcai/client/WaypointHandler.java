package com.bellerex.mcai.client;

import com.bellerex.mcai.api.AnthropicClient;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;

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
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || waypoints == null || waypoints.isEmpty()) return;

        for (AnthropicClient.Waypoint wp : waypoints) {
            try {
                // Format: xaero_waypoint_add:<name>:<initials>:<x>:<y>:<z>:<color>:<disabled>:<type>:<set>
                String initials = wp.name().isEmpty() ? "A" : wp.name().substring(0, 1).toUpperCase().replace(":", "-");
                // Colons in the name and initials are replaced because colons separate the fields.
                // An empty name gets initials "A". The x, y, z and color values must be integral
                // for %d, otherwise formatting throws and the error is logged below.
                String command = String.format(
                    "xaero_waypoint_add:%s:%s:%d:%d:%d:%d:false:0:Internal-overworld-waypoints",
                    wp.name().replace(":", "-"),
                    initials,
                    wp.x(), wp.y(), wp.z(),
                    wp.color()
                );

                // Send as a chat command
                mc.player.connection.sendCommand(command);

                LOGGER.info("Created waypoint: {} at ({}, {}, {})",
                    wp.name(), wp.x(), wp.y(), wp.z());

                // Also show confirmation in action bar
                mc.player.displayClientMessage(
                    Component.literal("[Atlas] Waypoint added: " + wp.name())
                        .withStyle(ChatFormatting.GREEN),
                    true
                );

            } catch (Exception e) {
                LOGGER.error("Failed to create waypoint: {}", wp.name(), e);
            }
        }
    }
}
