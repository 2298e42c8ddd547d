/*
 * Drives one player through a scripted run at x=500 and checks each unprompted Atlas alert by the
 * text it prints. First the backend is started, and the test waits for a heartbeat that carries
 * the player's position and stats, then stops the backend. It then checks, in order, the
 * low-health warning and its once-a-minute repeat, hunger, dusk with and without a roof, and
 * hostiles, both as a group and as one close zombie. Each step reads the output captured by
 * TestGame.run or runUntil, and later steps rely on the time and world that earlier steps left.
 */
package com.bellerex.mcai.alerts;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.lore.LoreBookScreen;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.atlas.AtlasBackend;

/** Atlas's unprompted warnings on the action bar and the heartbeat to the backend, far out at x=500. */
class ProactiveAlertsTest {
    @BeforeAll
    static void boot() { TestGame.boot(); }

    /** Sets dusk (11500..12000) again and again until a 600-tick check has surely fallen in it. */
    private static String dusk() {
        // Each pass resets the clock to 11500 and runs 100 ticks, so time stays inside
        // 11500..11600; seven passes span 700 ticks, more than one 600-tick period, and the joined
        // output lets one contains check see any alert.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 7; i++) out.append(TestGame.run(100, "/time set 11500"));
        return out.toString();
    }

    @Test
    void warnsOfHealthHungerDuskAndHostilesAndSendsHeartbeats() {
        AtlasBackend backend = TestGame.startBackend();
        TestGame.run(6000, "/tp AshPlayer01 500 65 500", "/time set 1000");
        TestGame.run(1, "!esc");
        // Waits up to 700 ticks for the first heartbeat line and returns the output up to it.
        String beat = TestGame.runUntil("[ATLAS] heartbeat", 700);
        assertHas(beat, "[ATLAS] heartbeat from AshPlayer01: {\"position\":{\"x\":500,\"y\":65,\"z\":500");
        assertHas(beat, "\"stats\":{\"health\":");
        TestGame.stopBackend(backend);

        // Pressing 0 opens the lore book, and the low-health check must stay silent while that
        // screen is open.
        TestGame.run(1, "!esc", "!press 0");
        assertInstanceOf(LoreBookScreen.class, Minecraft.getInstance().screen);
        assertFalse(TestGame.run(40, "!health 5").contains("Low health!"), "not while a screen is open");
        String low = "[ACTION BAR] [Atlas] Low health! 2 hearts — eat or find cover!";
        // Pressing 0 again closes the book; health 5 is 2.5 hearts and the warning must read 2
        // hearts within 40 ticks.
        assertHas(TestGame.runUntil(low, 40, "!press 0"), low);
        // 1160 more ticks keep the time since the warning under 1200 (one minute at 20 ticks a
        // second), so there is no repeat; the next 60 ticks cross it and the warning returns.
        assertFalse(TestGame.run(1160).contains("Low health!"), "once a minute");
        assertHas(TestGame.run(60), "Low health!");
        // Health is restored first so only the hunger alert can fire.
        assertHas(TestGame.run(20, "!health 20", "!food 6"), "[ACTION BAR] [Atlas] You're starving! Eat something soon.");
        // Stone at y 67 sits just above the head of a player standing at y 65, so the following
        // dusk run must not warn.
        TestGame.run(0, "!food 20", "/setblock 500 67 500 minecraft:stone");
        assertFalse(dusk().contains("Sun's going down"), "not under a roof");
        TestGame.run(0, "/setblock 500 67 500 minecraft:air");
        assertHas(dusk(), "[ACTION BAR] [Atlas] Sun's going down — find shelter or bring torches!");
        // Daytime again so dusk can't mix in; zombies at distances 8, about 8.2 and 9 give the
        // count 3, and the nearest, at 8 blocks, is named.
        String hostiles = TestGame.run(40, "/time set 1000", "/summon minecraft:zombie 508 65 500",
                "/summon minecraft:zombie 508 65 502", "/summon minecraft:zombie 509 65 500");
        assertHas(hostiles, "[ACTION BAR] [Atlas] Heads up! 3 hostiles nearby — Zombie is 8 blocks away!");
        String kill = "/kill @e[type=minecraft:zombie]";
        // 640 ticks, longer than the 600-tick check period, let a fresh check see the lone zombie
        // 5 blocks away.
        assertHas(TestGame.run(640, kill, "/summon minecraft:zombie 505 65 500"), "[ACTION BAR] [Atlas] Watch out — Zombie is right next to you!");
        TestGame.run(1, kill, "/summon minecraft:zombie -10.5 65 12.5", "/tp AshPlayer01 0 65 0");
    }
}
