/*
 * Exercises the Atlas chat from the player's side: the J screen with typed messages, long replies,
 * waypoint lines and the mic button, the H push-to-talk path, audio playback through AudioHelper,
 * and the config file that ModConfig reads and writes. One backend serves the whole class. After
 * each test the mic property is cleared, the backend's chat URL is restored as the endpoint, H is
 * released and the screen is closed, so every test starts with no screen open. Most checks read
 * the output that TestGame.run, runUntil or screenUntil capture while ticking the game.
 */
package com.bellerex.mcai.atlas;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.client.AIChatScreen;
import com.bellerex.mcai.client.AudioHelper;
import com.bellerex.mcai.config.ModConfig;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.atlas.AtlasBackend;

/** J opens the Atlas chat (typed, mic, waypoints); H is push-to-talk. */
class AtlasChatTest {
    /**
     * Shared by every test and set once in boot.
     */
    private static Main game;
    private static AtlasBackend backend;

    @BeforeAll
    static void boot() {
        game = TestGame.boot();
        backend = TestGame.startBackend();
    }

    @AfterAll
    static void stopBackend() {
        TestGame.stopBackend(backend);
    }

    /**
     * Undoes what a test may change: the silent-mic property, a blank endpoint, a held H key and
     * an open screen; the final assertNull reports any screen left behind.
     */
    @AfterEach
    void closeScreen() {
        System.clearProperty("standin.sound.mic");
        TestGame.setEndpoint(TestGame.chatUrl(backend));
        TestGame.run(1, "!esc", "!release H");
        assertNull(game.minecraft.screen);
    }

    @Test
    void typedMessageGoesWithGameStateAndTheReplyShows() {
        TestGame.run(1, "/give AshPlayer01 minecraft:oak_log 2", "!press J");
        assertInstanceOf(AIChatScreen.class, game.minecraft.screen);
        // Enter on an empty input box must send nothing, so no Thinking line shows.
        assertFalse(TestGame.run(1, "!enter", "!read").contains("[SCREEN] Thinking"));

        // Waits up to 200 ticks for the echoed reply, then checks that the request carried the
        // game-state keys and that the screen shows both the player's and Atlas's lines.
        String out = TestGame.screenUntil("said \"where am i?\"", 200, "!type where am i?", "!enter");
        assertHas(out, "[ATLAS] chat from AshPlayer01, game_state: position, biome, time");
        for (String key : List.of("stats", "nearby_blocks", "nearby_villagers", "inventory")) assertHas(out, key);
        assertHas(out, "[SCREEN] You: where am i?\n[SCREEN] Atlas: You said \"where am i?\". You're at 0, 65, 0 in the");

        // J again closes the screen, and the logs given above are cleared so later tests see an
        // empty inventory.
        TestGame.run(1, "!press J");
        assertNull(game.minecraft.screen);
        game.player.getInventory().clearContent();
    }

    @Test
    void aLongReplyWrapsInsideTheChatArea() {
        TestGame.run(1, "!press J");
        TestGame.screenUntil("a mine and a dock\"", 200,
                "!type tell me how to build a sturdy starter house near a river with a farm, a mine and a dock", "!enter");
        // Renders into an 854x480 image so the end position of every drawn text can be read back.
        GuiGraphics g = new GuiGraphics(game.minecraft, new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB));
        game.minecraft.screen.render(g, 0, 0, 0);
        // The chat area clips at 15 px from the right edge.
        int clipRight = game.minecraft.screen.width - 15;
        for (GuiGraphics.DrawnText t : g.drawnText()) assertTrue(t.endX() <= clipRight, () -> t + " runs past " + clipRight);
    }

    @Test
    void eachClipCutsOffTheLastAndStopCutsOffTheNewest() {
        AudioHelper audio = new AudioHelper();
        // One second at 16000 Hz is 32000 bytes.
        String oneSecond = Base64.getEncoder().encodeToString(new byte[AtlasBackend.SAMPLE_RATE * 2]);
        String out = TestGame.capture(() -> {
            // Three one-second clips are queued and stopAudio comes 0.3 s later; the 1.2 s wait
            // lets playback report, and no line may show a full 32000-byte clip as played.
            for (int i = 0; i < 3; i++) audio.playPcmAudio(oneSecond, AtlasBackend.SAMPLE_RATE);
            LockSupport.parkNanos(300_000_000L);
            audio.stopAudio();
            LockSupport.parkNanos(1_200_000_000L);
        });
        assertHas(out, "[SPEAKER] played");
        assertFalse(out.contains("(32000 bytes)"), out);
    }

    @Test
    void waypointLineAddsAXaeroWaypointInsteadOfShowing() {
        TestGame.run(1, "!press J");
        String out = TestGame.screenUntil("said \"mark camp here\"", 200, "!type mark camp here", "!enter");
        // The reply's waypoint line must come out as a xaero_waypoint_add line with the name camp
        // and the player's 0 65 0, plus an action-bar note, and not as screen text.
        assertHas(out, "[ERROR] xaero_waypoint_add:camp:C:0:65:0:0:false:0:Internal-overworld-waypoints<--[HERE]");
        assertHas(out, "[ACTION BAR] [Atlas] Waypoint added: camp");
        assertFalse(out.contains("[SCREEN] WAYPOINT"));
    }

    @Test
    void blankEndpointSaysSoInTheChatAndPushToTalkGoesOn() throws InterruptedException {
        // With a blank endpoint the message appears within 5 ticks, so no request is waited on.
        TestGame.setEndpoint("");
        TestGame.run(1, "!press J");
        assertHas(TestGame.screenUntil("Atlas: No", 5, "!type hello", "!enter"), "[SCREEN] Atlas: No endpoint configured! Edit config/mcai.json.");

        // The chat closed while its Mic records lets the microphone go.
        TestGame.run(2, "!click 380 220", "!esc", "!look none", "!hold H");
        // Lets H record for 0.6 s before it is released.
        Thread.sleep(600);
        assertHas(TestGame.runUntil("Couldn't", 20, "!release H"), "[ACTION BAR] [Atlas] Couldn't understand, try again");
        // A second hold must start recording again, which shows the microphone was let go.
        assertHas(TestGame.run(1, "!hold H"), "[ACTION BAR] [Atlas] Recording... release to send");
    }

    @Test
    void missingConfigIsWrittenAndABrokenOneIsLeftAsItWas() throws IOException {
        // With the file gone, load must report no endpoint and write a default file whose endpoint
        // is empty.
        Files.delete(ModConfig.getPath());
        assertFalse(ModConfig.load().hasEndpoint());
        assertHas(Files.readString(ModConfig.getPath()), "\"endpoint\": \"\"");

        // Cut-off JSON: load falls back to no endpoint and must leave the file byte for byte as
        // written.
        String broken = "{\"endpoint\": \"http://127.0.0.1:8765/chat\", \"apiKey\": \"sk-mine\", \"loreEnabled\": fals";
        Files.writeString(ModConfig.getPath(), broken);
        assertFalse(ModConfig.load().hasEndpoint());
        assertEquals(broken, Files.readString(ModConfig.getPath()));
    }

    @Test
    void micButtonRecordsTranscribesAndPlaysTheReply() throws InterruptedException {
        TestGame.run(1, "!press J");
        // The click at 380 220 hits the mic button: the screen shows Recording at once, and a
        // second click stops and sends.
        assertHas(TestGame.screenUntil("Stop", 1, "!click 380 220"), "[SCREEN] Recording");
        Thread.sleep(600);
        String out = TestGame.screenUntil("8000 Hz\". You're", 400, "!click 380 220");
        // The reply quotes a transcript naming the seconds recorded at 8000 Hz, while the spoken
        // reply plays at 16000 Hz mono.
        assertHas(out, " seconds of speech at 8000 Hz\n[SCREEN] Atlas: You said \"");
        assertHas(out + TestGame.runUntil("[SPEAKER]", 100), "[SPEAKER] playing PCM_SIGNED 16000.0 Hz, 16 bit, mono");
    }

    @Test
    void holdingHTalksToAtlas() throws InterruptedException {
        assertHas(TestGame.run(1, "!look none", "!hold H"), "[ACTION BAR] [Atlas] Recording... release to send");
        Thread.sleep(600);
        // On release the action bar moves through transcribing, thinking and the reply, which is
        // cut off with an ellipsis.
        String out = TestGame.runUntil("plains, a...", 400, "!release H");
        assertHas(out, "[ACTION BAR] [Atlas] Transcribing...");
        assertHas(out, " seconds of speech at 8000 Hz\" — thinking...");
        assertHas(out, "[ACTION BAR] [Atlas] You said \"");
        assertHas(out, " seconds of speech at 8000 Hz\". You're at 0, 65, 0 in the plains, a...");
        assertHas(out + TestGame.runUntil("[SPEAKER] playing", 300), "[SPEAKER] playing");

        // A silent mic gives no audio, so release reports that instead of transcribing.
        System.setProperty("standin.sound.mic", "silent");
        TestGame.run(2, "!hold H");
        assertHas(TestGame.run(2, "!release H"), "[ACTION BAR] [Atlas] No audio captured");
    }
}
