/*
 * Drives one booted client through scripted input and checks what the dialogue does: the screen it
 * opens, the NPC's conversation partner, name and tags, and the text and sounds the client prints.
 * The game and backend start once for the class and are shared, so the tests run in their @Order
 * sequence. Each test stores the NPC it spawns in npc. cleanUp then closes any screen, clears look
 * and sneak, discards that NPC and puts the player back at 0 65 0.
 */
package com.bellerex.mcai.npc;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.client.NPCDialogueScreen;
import com.bellerex.mcai.entity.WakerEntity;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.atlas.AtlasBackend;

/** C (and H) while looking at Freddy or a villager: the NPC dialogue, its lock, bind and emotes. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NpcDialogueTest {
    private static Main game;
    private static AtlasBackend backend;
    private Entity npc;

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
        // Input state is reset before the NPC goes, so no open screen, look target or held sneak
        // carries into the next test.
        TestGame.run(1, "!esc", "!look none", "!sneak off");
        npc.discard();
        TestGame.run(1, "/tp AshPlayer01 0 65 0");
    }

    private WakerEntity spawnFreddy() {
        TestGame.run(1, "/tp AshPlayer01 40 65 -40", "/freddy", "!look entity Freddy");
        // The filter keeps the Waker within squared distance 1 of the player, which is where
        // Freddy appears. get(0) throws if none spawned.
        npc = game.server.overworld().getEntities(MinecraftAIMod.WAKER.get(), e -> e.distanceToSqr(game.player) < 1).get(0);
        return (WakerEntity) npc;
    }

    @Test
    @Order(1)
    void cTalksWithFreddyUnderTheSpeakersName() {
        WakerEntity freddy = spawnFreddy();
        // The greeting ends with "now.]". It goes on with the player's position, 40, 65, -40 from
        // the teleport above, and the biome.
        String out = TestGame.screenUntil("now.]", 200, "!press C");
        assertInstanceOf(NPCDialogueScreen.class, game.minecraft.screen);
        // Opening the dialogue with C binds Freddy to the player. Pressing C again below unbinds
        // him.
        assertSame(game.player, freddy.getConversingWith());
        assertHas(out, "[SCREEN] Wanderer\n");
        assertHas(out, "now.]\". You're at 40, 65, -40 in the plains");

        out = TestGame.screenUntil("said \"that makes me happy\"", 200, "!type that makes me happy", "!enter");
        assertHas(out, "[SOUND] minecraft:entity.villager.yes");
        assertEquals("Wanderer", freddy.getCustomName().getString());

        TestGame.run(1, "!press C");
        assertNull(game.minecraft.screen);
        assertNull(freddy.getConversingWith());
        // Reopening the dialogue shows the last exchange again under the speaker's name.
        assertHas(TestGame.screenUntil("me happy", 5, "!press C"), "[SCREEN] Wanderer: You said \"that makes me happy\"");
        // Closing the dialogue while its Mic records lets the microphone go, so H records again.
        TestGame.run(1, "!click 376 206", "!esc", "!look none");
        assertNull(freddy.getConversingWith());
        // A silent mic makes the release below report no audio. The property is cleared afterwards
        // so later tests get the default mic. With nothing looked at, H reports under Atlas rather
        // than Freddy.
        System.setProperty("standin.sound.mic", "silent");
        assertHas(TestGame.run(1, "!hold H"), "[ACTION BAR] [Atlas] Recording... release to send");
        assertHas(TestGame.run(2, "!release H"), "[ACTION BAR] [Atlas] No audio captured");
        System.clearProperty("standin.sound.mic");
    }

    @Test
    @Order(2)
    void holdingHAtFreddyOpensHisDialogueWithTheTranscript() throws InterruptedException {
        WakerEntity freddy = spawnFreddy();
        // Holding H at Freddy binds him already, before any audio is sent.
        assertHas(TestGame.run(1, "!hold H"), "[ACTION BAR] [Freddy] Listening... release to send");
        assertSame(game.player, freddy.getConversingWith());
        // Holding for 600 ms gives the recording some length before release.
        Thread.sleep(600);
        String out = TestGame.screenUntil("8000 Hz\". You're", 400, "!release H");
        assertHas(out, "[ACTION BAR] [Atlas] Transcribing...");
        assertHas(out, "[SCREEN] Wanderer: You said \"");
        assertInstanceOf(NPCDialogueScreen.class, game.minecraft.screen);
        TestGame.run(1, "!release H");
    }

    @Test
    @Order(3)
    void sneakCWakesASleepingVillager() {
        TestGame.run(1, "/tp AshPlayer01 40 65 -40", "/summon minecraft:villager 40 65 -37", "!look entity villager");
        // The villager stands 3 blocks ahead at z -37, and the box spans one block around that
        // point.
        npc = game.server.overworld().getEntitiesOfClass(Villager.class, new AABB(39, 64, -38, 41, 66, -36)).get(0);
        assertHas(TestGame.run(1, "!press C"), "[ACTION BAR] [Atlas] This one is still asleep. Sneak+C to wake him.");
        assertNull(game.minecraft.screen);

        // The wait lets sneak take effect before C is pressed.
        TestGame.run(1, "!sneak on", "!wait 1");
        TestGame.run(1, "!press C");
        assertInstanceOf(NPCDialogueScreen.class, game.minecraft.screen);
        // Waking names the villager ??? and tags it mcai_waker.
        assertEquals("???", npc.getCustomName().getString());
        assertTrue(npc.getTags().contains("mcai_waker"));

        // With nothing looked at, C only gives a hint and opens no screen.
        assertHas(TestGame.run(1, "!esc", "!look none", "!press C"), "[ACTION BAR] [Atlas] Look at a villager to start a conversation");
    }
}
