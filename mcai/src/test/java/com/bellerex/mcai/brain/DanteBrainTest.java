/*
 * Checks how player chat that names Dante reaches the backend and what comes back: the reply is
 * said in chat and the jobs it names are queued on Dante's work list. One backend serves the whole
 * class. After each test the player is made op again, the endpoint points back at the backend,
 * Dante is despawned and the player returns to 0 65 0. Replies come back after some ticks, so
 * assertReply keeps ticking until the expected text shows.
 */
package com.bellerex.mcai.brain;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.entity.DanteEntity;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.atlas.AtlasBackend;

/** Chat that names Dante goes to the backend's /dante, and Dante says and queues what comes back. */
class DanteBrainTest {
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

    @AfterEach
    void cleanUp() {
        // Level 4 undoes the /deop in nonOpGetsOnlyTheWalkingJobs.
        game.player.setPermissionLevel(4);
        TestGame.setEndpoint(TestGame.chatUrl(backend));
        TestGame.run(1, "/dante despawn", "/tp AshPlayer01 0 65 0");
    }

    private static DanteEntity dante() {
        // Looks Dante up in the overworld from the player's current position.
        return MinecraftAIMod.findDante(game.server.overworld(), game.player.position());
    }

    private static void assertReply(String line, String expected) {
        // Sends the chat line and runs up to 500 ticks until the expected text appears; on a
        // timeout the assertion shows what was captured.
        assertHas(TestGame.runUntil(expected, 500, line), expected);
    }

    @Test
    void chatSendsDantesStateAndQueuesTheReply() {
        // Dante is spawned and parked at the player's spot, so the first reply reports 0 65 0 and
        // an empty satchel.
        TestGame.run(1, "/tp AshPlayer01 0 65 0", "/dante spawn", "/dante park");
        assertReply("say Dante?", "<Dante> Hi AshPlayer01! I'm at 0 65 0; satchel: empty.");
        assertReply("say dante, chop 3 logs", "<Dante> Okay AshPlayer01: chop 3.");
        assertReply("say dante come here", "<Dante> Okay AshPlayer01: come.");
        // Both jobs are queued in the order asked; the second does not replace the first.
        assertEquals(List.of("1. chop 3 logs", "2. come to AshPlayer01"), dante().describeWork());
    }

    @Test
    void routeTeachingThroughChat() {
        TestGame.run(1, "/dante spawn");
        assertReply("say dante, learn this route", "<Dante> Okay AshPlayer01: learn route start.");
        // Moves the player 6 blocks at a time, 20 ticks apart, before the route is saved.
        TestGame.run(20, "/tp AshPlayer01 6 65 0");
        TestGame.run(20, "/tp AshPlayer01 12 65 0");
        assertReply("say dante save route orchard", "Learned the route \"orchard\"");
        assertEquals(Set.of("orchard"), dante().routeNames());
    }

    @Test
    void nonOpGetsOnlyTheWalkingJobs() {
        TestGame.run(1, "/dante spawn", "/dante park");
        assertHas(TestGame.run(0, "/deop AshPlayer01"), "Made AshPlayer01 no longer a server operator");
        // Of chop, mine and follow, only follow is kept for a non-op, and the reply says so.
        assertReply("say dante chop 5 and mine coal_ore 2, then follow me", "The digging jobs need Mom or Dad to okay them — but I can walk with you!");
        assertEquals(List.of("1. follow AshPlayer01"), dante().describeWork());
    }

    @Test
    void unheardUnwiredAndUnreachable() {
        // Dante isn't spawned yet, so naming him must draw no reply within 100 ticks.
        assertFalse(TestGame.runUntil("<Dante>", 100, "say dante come here").contains("<Dante>"), "no Dante loaded");
        TestGame.run(1, "/dante spawn");
        assertFalse(TestGame.runUntil("<Dante>", 100, "say come here, anyone").contains("<Dante>"), "Dante not named");

        TestGame.setEndpoint("");
        // A blank endpoint is answered within one tick.
        assertHas(TestGame.run(1, "say dante come"), "My head's not wired up on this server yet");

        // Started on port 0 and stopped at once, this backend leaves a URL with nothing listening,
        // so the request fails and Dante apologises without queuing any job.
        AtlasBackend gone = AtlasBackend.start(0, null);
        gone.stop();
        TestGame.setEndpoint(TestGame.chatUrl(gone));
        assertReply("say dante come", "Sorry — my thoughts scattered for a second. Ask me again?");
        assertTrue(dante().describeWork().isEmpty());
    }
}
