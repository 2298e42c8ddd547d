package com.bellerex.mcai.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bellerex.mcai.config.ModConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1588;
import net.minecraft.class_1944;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitors game state and can send proactive alerts/callouts to the player.
 * Runs on a timer via client tick events.
 */
public class ProactiveAlerts {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    private static final Gson GSON = new Gson();

    private final HttpClient httpClient;
    private int tickCounter = 0;
    private static final int CHECK_INTERVAL = 600; // Check every 30 seconds (600 ticks)

    // Track state to avoid repeating alerts
    private int healthAlertCooldown = 0;
    private int nightAlertCooldown = 0;
    private int mobAlertCooldown = 0;
    private int hungerAlertCooldown = 0;

    public ProactiveAlerts() {
        this.httpClient = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(5))
                .build();
    }

    /**
     * Must be called once per client tick. Cooldowns are counted in ticks and keep running in
     * menus and outside a world, so 1200 equals 60 seconds at 20 ticks per second.
     */
    public void tick() {
        tickCounter++;

        // Decrement cooldowns
        if (healthAlertCooldown > 0) healthAlertCooldown--;
        if (nightAlertCooldown > 0) nightAlertCooldown--;
        if (mobAlertCooldown > 0) mobAlertCooldown--;
        if (hungerAlertCooldown > 0) hungerAlertCooldown--;

        // Only check on intervals
        if (tickCounter % 20 != 0) return; // Check every second for quick stuff

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        // Returning here also skips the heartbeat and the mob scan for this second.
        if (mc.field_1755 != null) return; // Don't interrupt while in a menu

        class_746 player = mc.field_1724;
        class_638 world = mc.field_1687;

        // Health alerts (every second check, high priority)
        if (player.method_6032() <= 6.0f && healthAlertCooldown <= 0) {
            // The message divides health by 2, so 5.0 health shows as (int) 2.5 = 2 hearts.
            sendAlert(
                "[Atlas] Low health! " + (int)(player.method_6032() / 2) + " hearts \u2014 eat or find cover!",
                class_124.field_1061
            );
            healthAlertCooldown = 1200; // 60 second cooldown
        }

        // Hunger alerts
        if (player.method_7344().method_7586() <= 6 && hungerAlertCooldown <= 0) {
            sendAlert(
                "[Atlas] You're starving! Eat something soon.",
                class_124.field_1054
            );
            hungerAlertCooldown = 1200;
        }

        // Send game state heartbeat to backend
        if (tickCounter % CHECK_INTERVAL == 0) {
            // Because 600 is a multiple of 20, the once-per-second gate never hides a heartbeat
            // tick.
            sendHeartbeat(mc, player);
        }

        // Night warning, checked every 30 seconds
        if (tickCounter % CHECK_INTERVAL == 0) {
            // Dusk window of 11500..12000 ticks. The alert fires only if the player's block gets
            // some sky light.
            long timeOfDay = world.method_8532() % 24000;
            if (timeOfDay >= 11500 && timeOfDay <= 12000 && nightAlertCooldown <= 0) {
                if (world.method_8314(class_1944.field_9284, player.method_24515()) > 0) {
                    sendAlert(
                        "[Atlas] Sun's going down \u2014 find shelter or bring torches!",
                        class_124.field_1065
                    );
                    nightAlertCooldown = 6000; // 5 minute cooldown
                }
            }
        }

        // Nearby hostile alert
        if (tickCounter % 40 == 0 && mobAlertCooldown <= 0) {
            // Runs every 40 ticks; closestMob is non-null whenever nearbyHostiles > 0.
            int nearbyHostiles = 0;
            String closestMob = null;
            double closestDist = Double.MAX_VALUE;

            for (class_1297 entity : world.method_18112()) {
                if (entity instanceof class_1588) {
                    double dist = entity.method_5739(player);
                    if (dist <= 12) {
                        nearbyHostiles++;
                        if (dist < closestDist) {
                            closestDist = dist;
                            closestMob = entity.method_5477().getString();
                        }
                    }
                }
            }

            // Three or more hostiles within 12 blocks gives a 30-second cooldown. Fewer than three
            // alert only when one is within 6 blocks, with a 20-second (400-tick) cooldown.
            if (nearbyHostiles >= 3) {
                sendAlert(
                    "[Atlas] Heads up! " + nearbyHostiles + " hostiles nearby \u2014 " +
                    closestMob + " is " + (int)closestDist + " blocks away!",
                    class_124.field_1061
                );
                mobAlertCooldown = 600; // 30 second cooldown
            } else if (nearbyHostiles > 0 && closestDist <= 6) {
                sendAlert(
                    "[Atlas] Watch out \u2014 " + closestMob + " is right next to you!",
                    class_124.field_1061
                );
                mobAlertCooldown = 400;
            }
        }
    }

    /**
     * Sends the current game state to the backend heartbeat endpoint.
     */
    private void sendHeartbeat(class_310 mc, class_746 player) {
        try {
            ModConfig config = ModConfig.get();
            // No heartbeat is sent without a configured endpoint.
            if (!config.hasEndpoint()) return;

            JsonObject body = new JsonObject();

            // Player name
            if (mc.method_1548() != null) {
                body.addProperty("username", mc.method_1548().method_1676());
            }

            // Collect current game state
            JsonObject gameState = GameStateCollector.collect();
            body.add("game_state", gameState);

            // Build URL - append /heartbeat to the chat endpoint
            String heartbeatUrl = config.endpoint.replace("/chat", "") + "/heartbeat";

            // The URL drops every "/chat" from the endpoint, so a path ending in /api/chat becomes
            // /api/heartbeat. A malformed endpoint throws here and is caught below.
            HttpRequest.Builder requestBuilder = HttpRequest.newBuilder()
                    .uri(URI.create(heartbeatUrl))
                    .header("Content-Type", "application/json")
                    .timeout(Duration.ofSeconds(5))
                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));

            // The key header is only sent when the key is non-blank.
            if (config.apiKey != null && !config.apiKey.isBlank()) {
                requestBuilder.header("x-api-key", config.apiKey);
            }

            // Fire and forget - don't block the game
            httpClient.sendAsync(requestBuilder.build(), HttpResponse.BodyHandlers.ofString())
                    .exceptionally(ex -> {
                        // The response is ignored and failures are logged at debug level only.
                        LOGGER.debug("Heartbeat failed: {}", ex.getMessage());
                        return null;
                    });

        } catch (Exception e) {
            LOGGER.debug("Heartbeat error: {}", e.getMessage());
        }
    }

    /**
     * Uses the action bar, so a newer message replaces the one shown. Nothing is shown without a
     * player.
     */
    private void sendAlert(String message, class_124 color) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(
                class_2561.method_43470(message).method_27692(color),
                true // Action bar
            );
        }
    }
}
