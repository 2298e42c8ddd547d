/*
 * Drives the /freddy and /dante console commands through TestGame.run, which issues the given
 * lines and then ticks the game the given number of times, and checks the printed replies along
 * with Dante's home and position. One game is booted for the whole class and shared by every test.
 * Before and after each test the player gets permission level 4 back, any Dante is despawned and
 * the player returns to 0 65 0, so each test begins with no Dante loaded. Dante is looked up again
 * near the player's current position whenever a check needs him.
 */
package com.bellerex.mcai.dante;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.entity.DanteEntity;
import com.bellerex.mcai.entity.WakerEntity;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /freddy and the /dante orders, typed at the console and ticked in the stand-in world. */
class DanteCommandsTest {
    /**
     * Shared handle from TestGame.boot(); its player and server fields are read directly by the
     * tests.
     */
    private static Main game;

    @BeforeAll
    static void boot() { game = TestGame.boot(); }

    @BeforeEach
    @AfterEach
    void cleanUp() {
        // Restores operator level 4, because opOnlyOrdersNeedPermission drops it to 0 and the
        // op-only orders here need it back.
        game.player.setPermissionLevel(4);
        TestGame.run(1, "/dante despawn", "/tp AshPlayer01 0 65 0");
    }

    private static DanteEntity dante() {
        // The lookup searches around the player's current position, so its result depends on where
        // the player was last teleported.
        return MinecraftAIMod.findDante(game.server.overworld(), game.player.position());
    }

    @Test
    void freddyAppearsAtThePlayer() {
        assertHas(TestGame.run(1, "/tp AshPlayer01 -20 65 20", "/freddy"), "Freddy walks the Homestead.");
        // cleanUp despawns only Dante, so Freddys from earlier runs can still be in the world; the
        // last entry of the list is treated as the one just summoned.
        var freddy = game.server.overworld().getEntities(MinecraftAIMod.WAKER.get(), e -> true);
        WakerEntity last = freddy.get(freddy.size() - 1);
        assertEquals("Freddy", last.getName().getString());
        // He must appear within 2 blocks of the spot the player was teleported to, -20 65 20.
        assertTrue(last.blockPosition().closerThan(new BlockPos(-20, 65, 20), 2));
        // Removed here because cleanUp would leave him standing.
        last.discard();
    }

    @Test
    void spawnRecallsAndDespawnCounts() {
        assertHas(TestGame.run(1, "/dante status"), "No Dante is loaded in this world. (/dante spawn)");
        assertHas(TestGame.run(1, "/dante spawn"), "Dante arrives at the Homestead");
        // A second spawn does not add another Dante; it answers "already about" and, as the next
        // line checks, moves his home to the player's new spot 5 65 5.
        assertHas(TestGame.run(1, "/tp AshPlayer01 5 65 5", "/dante spawn"), "already about");
        assertEquals(new BlockPos(5, 65, 5), dante().getHome());
        // The first despawn reports how many it removed (one); the second finds none left.
        assertHas(TestGame.run(1, "/dante despawn"), "(1 removed)");
        assertHas(TestGame.run(1, "/dante despawn"), "No Dante is loaded in this world.");
    }

    @Test
    void parkHomeAndTheQueue() {
        TestGame.run(1, "/dante spawn", "/dante park");
        // While parked he refuses movement orders.
        assertHas(TestGame.run(1, "/dante home"), "Dante is parked — /dante resume first.");
        assertHas(TestGame.run(1, "/dante status"), "PARKED");
        assertHas(TestGame.run(1, "/dante resume", "/tp AshPlayer01 6 65 0", "/dante sethome"), "Dante's home is now 6, 65, 0.");
        // The 100 ticks after /dante home give him time to walk from 0 65 0 to within 2.5 blocks
        // of the new home.
        assertHas(TestGame.run(100, "/tp AshPlayer01 0 65 0", "/dante home"), "Dante heads home (6 65 0).");
        assertTrue(dante().blockPosition().closerThan(new BlockPos(6, 65, 0), 2.5));

        // Orders given while he is parked are queued rather than started: resume then begins the
        // first goto, and the second goto waits as item 1.
        TestGame.run(1, "/dante park", "/dante goto 20 65 20");
        assertHas(TestGame.run(1, "/dante goto 0 65 0"), "Queued: go to 0, 65, 0");
        assertHas(TestGame.run(1, "/dante resume"), "On it — go to 20, 65, 20.");
        assertHas(TestGame.run(1, "/dante tasks"), "NOW: go to 20, 65, 20  |  1. go to 0, 65, 0");
        // cancel drops only the current job, clear then empties the one queued job, and a further
        // cancel finds nothing left to drop.
        assertHas(TestGame.run(1, "/dante cancel"), "Canceled his current job; queue continues.");
        assertHas(TestGame.run(1, "/dante clear"), "Cleared 1 job(s).");
        assertHas(TestGame.run(1, "/dante cancel"), "He wasn't doing anything.");
    }

    @Test
    void comeFollowAndStay() {
        TestGame.run(1, "/dante spawn", "/tp AshPlayer01 10 65 0");
        // runUntil keeps ticking, here for at most 200 ticks, until the given text appears in the
        // output.
        assertHas(TestGame.runUntil("Done — come to AshPlayer01", 200, "/dante come"), "Done — come to AshPlayer01.");
        TestGame.run(1, "/dante follow", "/tp AshPlayer01 25 65 0");
        // The minimum distance over 150 ticks is kept because he trails a moving target, so a
        // single reading at the end could catch him mid-stride.
        double closest = Double.MAX_VALUE;
        for (int i = 0; i < 150; i++) {
            TestGame.run(1);
            closest = Math.min(closest, dante().distanceTo(game.player));
        }
        assertTrue(closest < 4.5, "follows the player");
        assertHas(TestGame.run(1, "/dante stay"), "Dante stays put.");
        // The first stay stops the follow; the second has nobody to stop following.
        assertHas(TestGame.run(1, "/dante stay"), "Dante isn't following anyone right now.");
    }

    @Test
    void gotoWalksAFarTargetLegByLeg() {
        TestGame.run(1, "/dante spawn");
        DanteEntity walker = dante();
        // His idle drift home (1 in 40 when a leg ends far from home) can cost a walk back first.
        assertHas(TestGame.runUntil("Done — go to 60, 65, 0", 1500, "/dante goto 60 65 0"), "Done — go to 60, 65, 0.");
        // The message is built lazily so his actual block position shows up only on failure.
        assertTrue(walker.blockPosition().closerThan(new BlockPos(60, 65, 0), 2.5), () -> "at " + walker.blockPosition());
    }

    @Test
    void routesAreTaughtUsedAndForgotten() {
        TestGame.run(1, "/dante spawn");
        // Saving before a route start has nothing recorded, so it is refused.
        assertHas(TestGame.run(1, "/dante route save north"), "I wasn't watching a route");
        TestGame.run(1, "/dante route start");
        // Seven waypoints at x 10, for z = 0, -5, ... -30, each held for 2 ticks while he watches.
        for (int z = 0; z >= -30; z -= 5) TestGame.run(2, "/tp AshPlayer01 10 65 " + z);
        // The name is saved as "North" but listed as "north", so route names are lower-cased on
        // save.
        assertHas(TestGame.run(1, "/tp AshPlayer01 0 65 0", "/dante route save North"), "Learned the route \"north\"");
        assertHas(TestGame.run(1, "/dante route list"), "Routes: north");
        // The straight line to (10 65 -40) never comes near (10 65 0); the taught route starts there.
        TestGame.run(1, "/dante goto 10 65 -40");
        // Polls for at most 400 ticks and stops as soon as he comes within 2.5 blocks of the
        // route's start at 10 65 0.
        boolean viaRoute = false;
        for (int i = 0; i < 400 && !viaRoute; i++) {
            TestGame.run(1);
            viaRoute = dante().blockPosition().closerThan(new BlockPos(10, 65, 0), 2.5);
        }
        assertTrue(viaRoute, "walked the taught route");
        // Clearing a known route forgets it; clearing it again finds nothing.
        assertHas(TestGame.run(1, "/dante route clear north"), "Route forgotten.");
        assertHas(TestGame.run(1, "/dante route clear north"), "He doesn't know that route.");
    }

    @Test
    void opOnlyOrdersNeedPermission() {
        TestGame.run(1, "/dante spawn");
        // At level 0 the op-only chop order fails as a parse error, while status stays available.
        game.player.setPermissionLevel(0);
        assertHas(TestGame.run(1, "/dante chop 3"), "Incorrect argument for command");
        assertHas(TestGame.run(1, "/dante status"), "Dante: idle");
    }
}
