package com.bellerex.mcai.alerts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.TestGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.atlas.AtlasBackend;

/** Atlas's unprompted warnings on the action bar and the heartbeat to the backend, far out at x=500. */
class ProactiveAlertsTest {
    private static AtlasBackend backend;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        backend = AtlasBackend.start(0, null);
        TestGame.setEndpoint("http://127.0.0.1:" + backend.port() + "/chat");
    }

    /** Any screen left open is closed after the alert cooldowns (up to a minute) run out. */
    @BeforeEach
    void calm() {
        TestGame.run(1200, "!health 20", "/tp AshPlayer01 500 65 500");
        TestGame.run(1, "!esc");
    }

    @AfterAll
    static void cleanUp() {
        removeZombies();
        TestGame.run(1, "!health 20", "!food 20", "/time set 1000", "/tp AshPlayer01 0 65 0");
        TestGame.setEndpoint("");
        backend.stop();
    }

    /** The zombies this test summoned (the one near spawn stays). */
    private static void removeZombies() {
        List<Entity> summoned = new ArrayList<>();
        TestGame.boot().server.overworld().getAllEntities().forEach(e -> {
            if (e instanceof Zombie && e.getX() > 400) summoned.add(e);
        });
        summoned.forEach(Entity::discard);
    }

    private static void assertHas(String out, String expected) {
        assertTrue(out.contains(expected), () -> "expected \"" + expected + "\" in:\n" + out);
    }

    /** Runs through dusk (11500..12000) again and again until a 600-tick check has surely fallen in it. */
    private static String dusk() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 7; i++) out.append(TestGame.run(100, "/time set 11500"));
        return out.toString();
    }

    @Test
    void warnsOfHealthHungerDuskAndHostiles() {
        assertHas(TestGame.run(20, "!health 5"), "[ACTION BAR] [Atlas] Low health! 2 hearts — eat or find cover!");
        assertHas(TestGame.run(20, "!health 20", "!food 6"), "[ACTION BAR] [Atlas] You're starving! Eat something soon.");
        TestGame.run(6000, "!food 20", "/time set 1000", "/setblock 500 67 500 minecraft:stone");
        assertFalse(dusk().contains("Sun's going down"), "not under a roof");
        TestGame.run(0, "/setblock 500 67 500 minecraft:air");
        assertHas(dusk(), "[ACTION BAR] [Atlas] Sun's going down — find shelter or bring torches!");
        TestGame.run(0, "/time set 1000");
        String hostiles = TestGame.run(40, "/summon minecraft:zombie 508 65 500", "/summon minecraft:zombie 508 65 502",
                "/summon minecraft:zombie 509 65 500");
        assertHas(hostiles, "[ACTION BAR] [Atlas] Heads up! 3 hostiles nearby — Zombie is 8 blocks away!");
        removeZombies();
        assertHas(TestGame.run(640, "/summon minecraft:zombie 505 65 500"), "[ACTION BAR] [Atlas] Watch out — Zombie is right next to you!");
        removeZombies();
    }

    @Test
    void lowHealthWarnsOnceAMinuteAndNotWhileAScreenIsOpen() {
        assertFalse(TestGame.run(40, "!press 0", "!health 5").contains("Low health!"), "not while a screen is open");
        assertHas(TestGame.run(20, "!press 0"), "Low health!");
        assertFalse(TestGame.run(1160).contains("Low health!"), "once a minute");
        assertHas(TestGame.run(40), "Low health!");
        TestGame.run(0, "!health 20");
    }

    @Test
    void heartbeatEvery600TicksCarriesTheGameState() {
        String out = TestGame.runUntil("[ATLAS] heartbeat", 700);
        assertHas(out, "[ATLAS] heartbeat from AshPlayer01: {\"position\":{\"x\":500,\"y\":65,\"z\":500");
        assertHas(out, "\"stats\":{\"health\":");
    }
}
