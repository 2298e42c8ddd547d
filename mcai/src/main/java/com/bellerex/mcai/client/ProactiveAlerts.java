package com.bellerex.mcai.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bellerex.mcai.config.ModConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.LightLayer;
import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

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
    private static final int HEARTBEAT_INTERVAL = 600; // Heartbeat every 30 seconds (600 ticks)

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

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Returning here also skips the heartbeat and the mob scan for this second.
        if (mc.screen != null) return; // Don't interrupt while in a menu

        LocalPlayer player = mc.player;
        ClientLevel world = mc.level;

        // Health alerts (every second check, high priority)
        if (player.getHealth() <= 6.0f && healthAlertCooldown <= 0) {
            // The message divides health by 2, so 5.0 health shows as (int) 2.5 = 2 hearts.
            sendAlert(
                "[Atlas] Low health! " + (int)(player.getHealth() / 2) + " hearts \u2014 eat or find cover!",
                ChatFormatting.RED
            );
            healthAlertCooldown = 1200; // 60 second cooldown
        }

        // Hunger alerts
        if (player.getFoodData().getFoodLevel() <= 6 && hungerAlertCooldown <= 0) {
            sendAlert(
                "[Atlas] You're starving! Eat something soon.",
                ChatFormatting.YELLOW
            );
            hungerAlertCooldown = 1200;
        }

        // Send game state heartbeat to backend
        if (tickCounter % HEARTBEAT_INTERVAL == 0) {
            // Because 600 is a multiple of 20, the once-per-second gate never hides a heartbeat
            // tick.
            sendHeartbeat(mc, player);
        }

        // Night warning, checked every 20 seconds so no 500-tick dusk falls between two checks
        if (tickCounter % 400 == 0) {
            // Dusk window of 11500..12000 ticks. The alert fires only if the player's block gets
            // some sky light.
            long timeOfDay = world.getDayTime() % 24000;
            if (timeOfDay >= 11500 && timeOfDay <= 12000 && nightAlertCooldown <= 0) {
                if (world.getBrightness(LightLayer.SKY, player.blockPosition()) > 0) {
                    sendAlert(
                        "[Atlas] Sun's going down \u2014 find shelter or bring torches!",
                        ChatFormatting.GOLD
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

            for (Entity entity : world.entitiesForRendering()) {
                if (entity instanceof Monster) {
                    double dist = entity.distanceTo(player);
                    if (dist <= 12) {
                        nearbyHostiles++;
                        if (dist < closestDist) {
                            closestDist = dist;
                            closestMob = entity.getName().getString();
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
                    ChatFormatting.RED
                );
                mobAlertCooldown = 600; // 30 second cooldown
            } else if (nearbyHostiles > 0 && closestDist <= 6) {
                sendAlert(
                    "[Atlas] Watch out \u2014 " + closestMob + " is right next to you!",
                    ChatFormatting.RED
                );
                mobAlertCooldown = 400;
            }
        }
    }

    /**
     * Sends the current game state to the backend heartbeat endpoint.
     */
    private void sendHeartbeat(Minecraft mc, LocalPlayer player) {
        try {
            ModConfig config = ModConfig.get();
            // No heartbeat is sent without a configured endpoint.
            if (!config.hasEndpoint()) return;

            JsonObject body = new JsonObject();

            // Player name
            if (mc.getUser() != null) {
                body.addProperty("username", mc.getUser().getName());
            }

            // Collect current game state
            body.add("game_state", GameStateCollector.collect());

            // Build URL - append /heartbeat to the chat endpoint
            String heartbeatUrl = config.endpoint.replaceFirst("/chat$", "") + "/heartbeat";

            // The URL drops a trailing "/chat" from the endpoint, so a path ending in /api/chat
            // becomes /api/heartbeat. A malformed endpoint throws here and is caught below.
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
    private void sendAlert(String message, ChatFormatting color) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(
                Component.literal(message).withStyle(color),
                true // Action bar
            );
        }
    }
}
