/*
 * Client entry point of the mod. Its constructor loads config, builds the shared API, audio, alert
 * and lore services, and hooks registration handlers onto the mod bus and game handlers onto the
 * NeoForge bus. Key mappings are created during registration and then polled every client tick,
 * which toggles the chat, NPC dialogue and lore screens and runs a push-to-talk state machine.
 * Push-to-talk records while a key is held, then transcribes asynchronously. It either opens the
 * targeted character's dialogue or sends the text to the assistant, returning to the client thread
 * before touching game state.
 */
package com.bellerex.mcai.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.config.ModConfig;
import com.bellerex.mcai.lore.LoreBookScreen;
import com.bellerex.mcai.lore.LoreIntroScreen;
import com.bellerex.mcai.lore.LoreManager;
import com.bellerex.mcai.lore.LoreTriggerEngine;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loaded only on the client distribution; the loader passes the mod's event bus into the
 * constructor.
 */
@Mod(value = MinecraftAIClient.MOD_ID, dist = Dist.CLIENT)
public class MinecraftAIClient {

    public static final String MOD_ID = "mcai";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Set in the constructor, so getInstance returns null until the mod has been constructed.
     */
    private static MinecraftAIClient INSTANCE;

    /**
     * Static because the registration handler creates them and the tick handler reads them; they
     * stay null until registration has run, and the tick loop dereferences them.
     */
    private static KeyMapping openChatKey;
    private static KeyMapping pushToTalkKey;
    private static KeyMapping openLoreKey;
    private static KeyMapping talkToNpcKey;

    private final AnthropicClient anthropicClient;
    private final AudioHelper audioHelper;
    private final ProactiveAlerts proactiveAlerts;
    private final LoreManager loreManager;
    private final LoreTriggerEngine loreTriggerEngine;

    /**
     * Push-to-talk state: pttWasDown records that recording started on a press, so release is seen
     * as a transition. pttProcessing stays true from release until the reply chain finishes and
     * blocks new recordings meanwhile.
     */
    private boolean pttWasDown = false;
    private boolean pttProcessing = false;
    /**
     * Character resolved when recording began, so the reply goes to whoever was looked at on
     * press, not on release.
     */
    private CharacterTarget pttTarget = null;

    /**
     * -1 means idle; login sets it to INTRO_DELAY_TICKS and each client tick counts it down.
     */
    private int joinDelayTicks = -1;
    /**
     * 100 client ticks, about five seconds at the usual 20 ticks per second.
     */
    private static final int INTRO_DELAY_TICKS = 100;

    public MinecraftAIClient(IEventBus modBus) {
        LOGGER.info("Atlas (NeoForge) initializing...");

        INSTANCE = this;

        // Loaded before anything else so the tick handler's reads of ModConfig.get() see the
        // loaded values.
        ModConfig.load();

        this.anthropicClient = new AnthropicClient();
        this.audioHelper = new AudioHelper();
        this.proactiveAlerts = new ProactiveAlerts();
        this.loreManager = LoreManager.init();
        // The trigger engine receives the same lore manager, API client and audio helper instances
        // that the screens opened below use.
        this.loreTriggerEngine = new LoreTriggerEngine(loreManager, anthropicClient, audioHelper);

        // Registration events arrive on the mod bus, while login, block use and tick events come
        // through NeoForge.EVENT_BUS, where register(this) wires the @SubscribeEvent methods.
        modBus.addListener(this::onRegisterKeyMappings);
        modBus.addListener(this::onRegisterRenderers);
        modBus.addListener(this::onRegisterMenuScreens);

        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new UpdateNotifier());

        LOGGER.info("Atlas ready! Press J to open, hold H to talk, press L for lore.");
    }

    public static MinecraftAIClient getInstance() { return INSTANCE; }
    public AnthropicClient anthropicClient() { return anthropicClient; }
    public AudioHelper audioHelper() { return audioHelper; }
    public LoreManager loreManager() { return loreManager; }

    private void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Binds each custom entity type to the renderer constructor that draws it.
        event.registerEntityRenderer(MinecraftAIMod.WAKER.get(), WakerRenderer::new);
        event.registerEntityRenderer(MinecraftAIMod.DANTE.get(), DanteRenderer::new);
    }

    private void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(MinecraftAIMod.CLIPBOARD_MENU.get(), (menu, playerInventory, title) ->
                new ClipboardScreen(menu, playerInventory, title)
        );
    }

    /**
     * All four bindings share the category.mcai group and UNIVERSAL conflict context; the defaults
     * are J for chat, H for push-to-talk, 0 for lore and C for NPC talk, and players can rebind
     * them.
     */
    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        openChatKey = new KeyMapping(
                "key.mcai.open_chat",
                KeyConflictContext.UNIVERSAL,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_J,
                "category.mcai"
        );

        pushToTalkKey = new KeyMapping(
                "key.mcai.push_to_talk",
                KeyConflictContext.UNIVERSAL,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_H,
                "category.mcai"
        );

        openLoreKey = new KeyMapping(
                "key.mcai.open_lore",
                KeyConflictContext.UNIVERSAL,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_0,
                "category.mcai"
        );

        talkToNpcKey = new KeyMapping(
                "key.mcai.talk_npc",
                KeyConflictContext.UNIVERSAL,
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_C,
                "category.mcai"
        );

        event.register(openChatKey);
        event.register(pushToTalkKey);
        event.register(openLoreKey);
        event.register(talkToNpcKey);
    }

    @SubscribeEvent
    public void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        Minecraft client = Minecraft.getInstance();
        // Deferred through execute so the lore load and the timer write happen on the client
        // thread, the same one the tick handler runs on.
        client.execute(() -> {
            if (client.getUser() != null) {
                // Lore state is keyed by the profile UUID string, falling back to the user name
                // when no profile id is present.
                String uuid = client.getUser().getProfileId() != null
                        ? client.getUser().getProfileId().toString()
                        : client.getUser().getName();
                loreManager.loadPlayerState(uuid);
                joinDelayTicks = INTRO_DELAY_TICKS;
                LOGGER.info("Lore state loaded for player, intro delay started");
            }
        });
    }

    @SubscribeEvent
    public void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        // Counts any client-side right click on a block while a block item is held, so it reacts
        // to attempts rather than confirmed placements.
        if (event.getLevel().isClientSide() && event.getItemStack().getItem() instanceof BlockItem) {
            loreTriggerEngine.onBlockPlaced();
        }
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();

        proactiveAlerts.tick();

        // Lore triggers tick only while lore is enabled in config, while alerts tick every time.
        if (ModConfig.get().loreEnabled) loreTriggerEngine.tick();

        // Auto-show intro
        if (joinDelayTicks > 0) {
            joinDelayTicks--;
        } else if (joinDelayTicks == 0) {
            // Reset to -1 before the check, so the intro is tried once per login and is skipped,
            // not retried, if a screen is open then. Example: login sets 100, the next 100 ticks
            // count it to 0, and the tick after that makes the check.
            joinDelayTicks = -1;
            if (ModConfig.get().loreEnabled && client.screen == null
                    && loreManager.shouldShowIntro()) {
                client.setScreen(new LoreIntroScreen(loreManager, anthropicClient, audioHelper));
            }
        }

        // The while loop drains every queued press this tick; J opens chat only when no screen is
        // shown and closes it only when the chat screen is on top, leaving other screens alone.
        while (openChatKey.consumeClick()) {
            if (client.screen == null) {
                client.setScreen(new AIChatScreen(anthropicClient, audioHelper));
            } else if (client.screen instanceof AIChatScreen) {
                client.setScreen(null);
            }
        }

        // C key — talk to NPC
        while (talkToNpcKey.consumeClick()) {
            if (client.screen == null) {
                // resolve yields a target only for a Waker or a villager with a custom name, so an
                // unnamed villager falls through to the wake path below.
                CharacterTarget target = CharacterTarget.resolve();
                if (target != null) {
                    client.setScreen(new NPCDialogueScreen(target, anthropicClient, audioHelper, true));
                } else {
                    // Unnamed (sleeping) villager: sneak+C wakes it.
                    var sleeping = CharacterTarget.targetedVillager();
                    // targetedVillager catches the unnamed villager that resolve skipped; any
                    // other entity or no entity under the crosshair leads to the
                    // look-at-a-villager hint.
                    if (sleeping != null && client.player != null) {
                        if (client.player.isShiftKeyDown()) {
                            // Sneaking wakes it: the target is built from the villager, a bind
                            // request goes out under that target's display name, and dialogue
                            // opens at once without waiting for the server.
                            CharacterTarget woken = CharacterTarget.forVillager(sleeping);
                            ConversationLock.sendBind(woken, woken.displayName());
                            client.setScreen(new NPCDialogueScreen(woken, anthropicClient,
                                    audioHelper, true));
                        } else {
                            client.player.displayClientMessage(
                                    Component
                                            .literal("[Atlas] This one is still asleep. Sneak+C to wake him.")
                                            .withStyle(ChatFormatting.GRAY), true);
                        }
                    } else if (client.player != null) {
                        client.player.displayClientMessage(
                                Component.literal(
                                        "[Atlas] Look at a villager to start a conversation")
                                        .withStyle(ChatFormatting.GRAY), true);
                    }
                }
            } else if (client.screen instanceof NPCDialogueScreen dialogue) {
                // A second C press while a dialogue is open closes it through the screen's own
                // onClose.
                dialogue.onClose();
            }
        }

        while (openLoreKey.consumeClick()) {
            // With lore disabled the press is still consumed by the loop, so presses do not pile
            // up for later.
            if (!ModConfig.get().loreEnabled) continue;
            if (client.screen == null) {
                client.setScreen(new LoreBookScreen(loreManager, anthropicClient, audioHelper));
            } else if (client.screen instanceof LoreBookScreen) {
                client.setScreen(null);
            }
        }

        // Push-to-talk polls the raw key state instead of consumeClick so that both press and
        // release are seen; it runs only with no screen open and no earlier recording still in
        // flight.
        if (client.screen == null && !pttProcessing) {
            // Reading the key code from the mapping keeps this in step with any rebinding of
            // push-to-talk.
            boolean isDown = InputConstants.isKeyDown(
                    client.getWindow().getWindow(),
                    pushToTalkKey.getKey().getValue()
            );

            // Rising edge: down now but not marked as held.
            if (isDown && !pttWasDown) {
                // pttWasDown is set only when recording really starts, so a failed start is tried
                // again on the next tick while the key stays held.
                if (audioHelper.startRecording()) {
                    pttWasDown = true;
                    // Figure out who we're talking to (villager/NPC) or default to Atlas
                    pttTarget = CharacterTarget.resolve();
                    // begin ignores a null target, so talking to the assistant sends no lock
                    // packet.
                    ConversationLock.begin(pttTarget);
                    if (client.player != null) {
                        // Example: looking at a villager named Bob shows "[Bob] Listening...
                        // release to send", and looking at nothing shows "[Atlas] Recording...
                        // release to send".
                        String label = pttTarget != null ? pttTarget.displayName() : "Atlas";
                        String verb = pttTarget != null ? "Listening" : "Recording";
                        client.player.displayClientMessage(
                                Component.literal(
                                        "[" + label + "] " + verb + "... release to send")
                                        .withStyle(ChatFormatting.YELLOW),
                                true
                        );
                    }
                }
            } else if (!isDown && pttWasDown) {
                // Falling edge: the held flag is cleared and pttProcessing set before any async
                // work, so no new recording starts until a path below clears it.
                pttWasDown = false;
                pttProcessing = true;

                String audioBase64 = audioHelper.stopRecordingAsBase64Wav();

                // With no audio the lock is released and processing cleared here, and the return
                // ends this tick's handler early.
                if (audioBase64 == null) {
                    pttProcessing = false;
                    ConversationLock.end(pttTarget);
                    if (client.player != null) {
                        client.player.displayClientMessage(
                                Component.literal("[Atlas] No audio captured")
                                        .withStyle(ChatFormatting.RED),
                                true
                        );
                    }
                    return;
                }

                if (client.player != null) {
                    client.player.displayClientMessage(
                            Component.literal("[Atlas] Transcribing...")
                                    .withStyle(ChatFormatting.YELLOW),
                            true
                    );
                }

                // Copied to a local so the async callbacks keep the target captured at release.
                CharacterTarget target = pttTarget;
                String label = target != null ? target.displayName() : "Atlas";
                // Transcription completes off the client thread; each callback re-enters it
                // through execute before touching screens, chat or the push-to-talk flags.
                anthropicClient.transcribeAudio(audioBase64)
                        .thenAccept(transcript -> {
                            client.execute(() -> {
                                // A null or blank transcript is handled like a failure: unlock,
                                // clear processing and let the player try again.
                                if (transcript == null || transcript.isBlank()) {
                                    pttProcessing = false;
                                    ConversationLock.end(target);
                                    if (client.player != null) {
                                        client.player.displayClientMessage(
                                                Component.literal(
                                                        "[" + label + "] Couldn't understand, try again")
                                                        .withStyle(ChatFormatting.RED),
                                                true
                                        );
                                    }
                                    return;
                                }

                                // For a character, the transcript is handed to a new dialogue
                                // screen; this branch clears processing but does not call
                                // ConversationLock.end.
                                if (target != null) {
                                    // Talking to a character — open their dialogue.
                                    pttProcessing = false;
                                    NPCDialogueScreen dialogue =
                                            new NPCDialogueScreen(target, anthropicClient, audioHelper);
                                    client.setScreen(dialogue);
                                    dialogue.sendTranscript(transcript);
                                    return;
                                }

                                if (client.player != null) {
                                    client.player.displayClientMessage(
                                            Component.literal(
                                                    "[Atlas] \"" + transcript + "\" — thinking...")
                                                    .withStyle(ChatFormatting.GOLD),
                                            true
                                    );
                                }

                                // Assistant path: the transcript is sent with the flag true, and
                                // the reply is then shown, played and turned into waypoints.
                                anthropicClient.sendMessage(transcript, true)
                                        .thenAccept(response -> {
                                            client.execute(() -> {
                                                // Processing is cleared only when the reply arrives,
                                                // so push-to-talk stays blocked for the whole round
                                                // trip.
                                                pttProcessing = false;
                                                if (client.player != null) {
                                                    String preview = response.text();
                                                    // Long replies are cut for the action bar: a
                                                    // 120-character reply becomes its first 80
                                                    // characters plus "...", 83 characters in all.
                                                    if (preview.length() > 80) {
                                                        preview = preview.substring(0, 80) + "...";
                                                    }
                                                    client.player.displayClientMessage(
                                                            Component.literal(
                                                                    "[Atlas] " + preview)
                                                                    .withStyle(ChatFormatting.GOLD),
                                                            true
                                                    );
                                                }

                                                // Audio and waypoints are optional parts of the
                                                // reply and are handled only when present.
                                                if (response.audioBase64() != null) {
                                                    audioHelper.playPcmAudio(response.audioBase64(),
                                                            response.audioSampleRate());
                                                }

                                                if (response.waypoints() != null && !response.waypoints().isEmpty()) {
                                                    WaypointHandler.createWaypoints(response.waypoints());
                                                }
                                            });
                                        });
                            });
                        });
            }
        }
    }
}
