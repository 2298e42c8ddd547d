/*
 * Sets up the client side of the mod: it loads config, creates one shared AnthropicClient,
 * AudioHelper, ProactiveAlerts, LoreManager and LoreTriggerEngine, registers three key bindings,
 * and hooks the join, block-use and end-of-tick events. The join handler loads per-player lore
 * state and arms the joinDelayTicks countdown, which the tick handler runs down to open the intro
 * screen at most once per join. Each tick also runs the alerts and lore engine, toggles the chat
 * and lore screens, and drives push-to-talk. Push-to-talk is a small state machine: pttWasDown
 * catches the press and release edges, and pttProcessing locks out new recordings until
 * transcription and the reply finish. Async results are posted back through execute before any of
 * these fields are touched.
 */
package com.bellerex.mcai.client;

import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.config.ModConfig;
import com.bellerex.mcai.lore.LoreBookScreen;
import com.bellerex.mcai.lore.LoreIntroScreen;
import com.bellerex.mcai.lore.LoreManager;
import com.bellerex.mcai.lore.LoreTriggerEngine;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main client-side mod class for Atlas.
 * Initializes keybindings, lore system, and contextual alerts.
 */
public class MinecraftAIClient implements ClientModInitializer {

    /**
     * Uses the same "mcai" logger name as the other classes, so all their output shares one
     * logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");

    /**
     * These key bindings are static and assigned once in onInitializeClient; the tick handler
     * reads them, so registration must finish before the first tick uses them.
     */
    private static class_304 openChatKey;
    private static class_304 pushToTalkKey;
    private static class_304 openLoreKey;

    /**
     * The service fields are created once in onInitializeClient, and the same instances are passed
     * to every screen and to the lore engine.
     */
    private AnthropicClient anthropicClient;
    private AudioHelper audioHelper;
    private ProactiveAlerts proactiveAlerts;
    private LoreManager loreManager;
    private LoreTriggerEngine loreTriggerEngine;
    /**
     * Holds whether push-to-talk was down and recording started on an earlier tick; comparing it
     * with the current key state finds the press and release edges.
     */
    private boolean pttWasDown = false;
    /**
     * True from key release until the reply arrives or a step fails; while true, the key is not
     * polled at all.
     */
    private boolean pttProcessing = false;
    /**
     * -1 means idle, a positive value counts down one per tick, and 0 fires the intro check once.
     */
    private int joinDelayTicks = -1; // Countdown before showing intro on join
    /**
     * 100 ticks at the normal 20 ticks per second gives the 5 seconds.
     */
    private static final int INTRO_DELAY_TICKS = 100; // ~5 seconds after joining

    @Override
    public void onInitializeClient() {
        LOGGER.info("Atlas initializing...");

        // Load config
        ModConfig.load();

        // Initialize services
        this.anthropicClient = new AnthropicClient();
        this.audioHelper = new AudioHelper();
        this.proactiveAlerts = new ProactiveAlerts();

        // Initialize lore system
        this.loreManager = LoreManager.init();
        // Built after anthropicClient and audioHelper because the engine takes both, plus the
        // manager returned by LoreManager.init().
        this.loreTriggerEngine = new LoreTriggerEngine(loreManager, anthropicClient, audioHelper);

        // Keybinding: J key to open Atlas chat
        openChatKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mcai.open_chat",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "category.mcai"
        ));

        // Keybinding: H key for push-to-talk
        pushToTalkKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mcai.push_to_talk",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "category.mcai"
        ));

        // Keybinding: 0 key to open Lore Book / Journal
        openLoreKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mcai.open_lore",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_0,
                "category.mcai"
        ));

        // Load lore state when joining a world + trigger intro
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The work is deferred through client.execute, in the same way the async replies below
            // are handed back, before lore state and the countdown are changed.
            client.execute(() -> {
                if (client.method_1548() != null) {
                    // The lore key is the toString of method_44717 when that is non-null,
                    // otherwise the string from method_1676, so one player may be keyed in either
                    // form.
                    String uuid = client.method_1548().method_44717() != null
                            ? client.method_1548().method_44717().toString()
                            : client.method_1548().method_1676();
                    // State is loaded before the countdown starts so shouldShowIntro reads this
                    // player's data when the countdown ends.
                    loreManager.loadPlayerState(uuid);
                    // Each join re-arms the countdown, even if one was still running.
                    joinDelayTicks = INTRO_DELAY_TICKS; // Start intro countdown
                    LOGGER.info("Lore state loaded for player, intro delay started");
                }
            });
        });

        // Block use event for settlement builder detection
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // The engine is told only when method_8608 is true, and on any block use, not only
            // ones that place a block.
            if (world.method_8608()) {
                loreTriggerEngine.onBlockPlaced();
            }
            // Returns class_1269.field_5811 for every use, so this hook never changes the result
            // itself.
            return class_1269.field_5811;
        });

        // Register tick handler
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Tick proactive alerts (health, hunger, mob and night warnings)
            proactiveAlerts.tick();

            // Tick lore trigger engine
            loreTriggerEngine.tick();

            // Check if we should show the intro screen after a delay
            if (joinDelayTicks > 0) {
                // Starting at 100, the value reaches 0 after 100 ticks, and the intro check runs
                // on the next tick, the 101st after join.
                joinDelayTicks--;
            } else if (joinDelayTicks == 0) {
                // Reset to -1 before checking, so the intro is tried only once per join, even when
                // it is skipped.
                joinDelayTicks = -1;
                // If a screen is open (field_1755 non-null) or shouldShowIntro is false at that
                // moment, the intro is not retried.
                if (client.field_1755 == null && loreManager.shouldShowIntro()) {
                    client.method_1507(new LoreIntroScreen(loreManager, anthropicClient, audioHelper));
                }
            }

            // Open chat screen on keypress
            while (openChatKey.method_1436()) {
                // The while loop drains every queued press, so two presses in one tick open the
                // chat and then close it again.
                if (client.field_1755 == null) {
                    client.method_1507(new AIChatScreen(anthropicClient, audioHelper));
                } else if (client.field_1755 instanceof AIChatScreen) {
                    // Closes only the chat screen itself; any other open screen is left as it is.
                    client.method_1507(null);
                }
            }

            // Open Lore Book on keypress
            while (openLoreKey.method_1436()) {
                if (client.field_1755 == null) {
                    // Works like the chat toggle: it opens only over no screen, and a second press
                    // closes only a LoreBookScreen.
                    client.method_1507(new LoreBookScreen(loreManager, anthropicClient, audioHelper));
                } else if (client.field_1755 instanceof LoreBookScreen) {
                    client.method_1507(null);
                }
            }

            // Push-to-talk: hold H to record, release to send
            if (client.field_1755 == null && !pttProcessing) {
                // Samples the physical state of whatever key pushToTalkKey is bound to each tick,
                // so holding the key is tracked directly and a rebind is respected.
                boolean isDown = class_3675.method_15987(
                        client.method_22683().method_4490(),
                        KeyBindingHelper.getBoundKeyOf(pushToTalkKey).method_1444()
                );

                // A press edge means down now but not on the last recorded state.
                if (isDown && !pttWasDown) {
                    // Key just pressed - start recording
                    if (audioHelper.startRecording()) {
                        // pttWasDown becomes true only if startRecording succeeded, so a failed
                        // start is tried again on the next tick while the key is held.
                        pttWasDown = true;
                        if (client.field_1724 != null) {
                            client.field_1724.method_7353(
                                class_2561.method_43470("[Atlas] Recording... release to send")
                                    .method_27692(class_124.field_1054), true);
                        }
                    }
                } else if (!isDown && pttWasDown) {
                    // Key just released - stop recording and send
                    pttWasDown = false;
                    // Set before any async work, so the outer guard stops a new recording until
                    // the reply or a failure clears it.
                    pttProcessing = true;

                    // A null result means nothing was captured; the flag is cleared right away so
                    // the player can try again.
                    String audioBase64 = audioHelper.stopRecordingAsBase64Wav();
                    if (audioBase64 == null) {
                        pttProcessing = false;
                        if (client.field_1724 != null) {
                            client.field_1724.method_7353(
                                class_2561.method_43470("[Atlas] No audio captured")
                                    .method_27692(class_124.field_1061), true);
                        }
                        // This return ends the tick lambda early, and nothing in the handler
                        // follows it.
                        return;
                    }

                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(
                            class_2561.method_43470("[Atlas] Transcribing...")
                                .method_27692(class_124.field_1054), true);
                    }

                    // The transcription future completes off the client thread, so its callback
                    // posts its work through class_310.method_1551().execute.
                    anthropicClient.transcribeAudio(audioBase64)
                            .thenAccept(transcript -> {
                                class_310.method_1551().execute(() -> {
                                    // A null or blank transcript ends the cycle here and clears
                                    // pttProcessing without sending a message.
                                    if (transcript == null || transcript.isBlank()) {
                                        pttProcessing = false;
                                        if (client.field_1724 != null) {
                                            client.field_1724.method_7353(
                                                class_2561.method_43470("[Atlas] Couldn't understand, try again")
                                                    .method_27692(class_124.field_1061), true);
                                        }
                                        return;
                                    }

                                    if (client.field_1724 != null) {
                                        client.field_1724.method_7353(
                                            class_2561.method_43470("[Atlas] \"" + transcript + "\" \u2014 thinking...")
                                                .method_27692(class_124.field_1065), true);
                                    }

                                    // The transcript is sent as a second async request, and this
                                    // chain is where pttProcessing is finally cleared.
                                    anthropicClient.sendMessage(transcript, true)
                                            .thenAccept(response -> {
                                                class_310.method_1551().execute(() -> {
                                                    // Cleared first, on the client thread, so
                                                    // push-to-talk is usable again even if the steps
                                                    // below do nothing.
                                                    pttProcessing = false;
                                                    if (client.field_1724 != null) {
                                                        String preview = response.text();
                                                        // A reply of 120 characters shows its first 80 plus
                                                        // "...", so 83 characters reach the action bar.
                                                        if (preview.length() > 80) {
                                                            preview = preview.substring(0, 80) + "...";
                                                        }
                                                        client.field_1724.method_7353(
                                                            class_2561.method_43470("[Atlas] " + preview)
                                                                .method_27692(class_124.field_1065), true);
                                                    }

                                                    // Audio plays only when the reply carries it, using
                                                    // the sample rate the reply gives.
                                                    if (response.audioBase64() != null) {
                                                        audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
                                                    }

                                                    // Waypoints are created only for a non-null,
                                                    // non-empty list.
                                                    if (response.waypoints() != null && !response.waypoints().isEmpty()) {
                                                        WaypointHandler.createWaypoints(response.waypoints());
                                                    }
                                                });
                                            });
                                });
                            });
                }
            }
        });

        LOGGER.info("Atlas ready! Press J to open, hold H to talk, press L for lore.");
    }
}
