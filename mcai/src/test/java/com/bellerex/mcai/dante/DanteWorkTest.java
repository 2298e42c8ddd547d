/*
 * Exercises Dante's work orders (chop, mine, setdepot, deposit, withdraw) together with
 * right-clicking him, his death drop and an entity save and reload. Each test works in its own
 * strip at x -400, with a z of 0, 60 and 100 to 700, so blocks and chests from one test do not sit
 * inside another's reach. A typical test places blocks and fills satchel or chest slots directly,
 * gives a /dante order, uses TestGame.runUntil to tick until a "Done —" or "Couldn't finish" reply
 * appears, and then checks that reply and the item counts from count(). Each test removes the
 * blocks it placed, and cleanUp afterwards despawns Dante and returns the player to 0 65 0.
 */
package com.bellerex.mcai.dante;

import static com.bellerex.mcai.TestGame.assertHas;
import static com.bellerex.mcai.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.entity.DanteEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Dante's jobs, each in its own patch of ground around x = -400 and cleaned up afterwards. */
class DanteWorkTest {
    /**
     * Log item obtained from its block, used both to fill slots and to count them.
     */
    private static final Item OAK_LOG = Item.byBlock(Blocks.OAK_LOG);
    private static Main game;

    @BeforeAll
    static void boot() { game = TestGame.boot(); }

    @AfterEach
    void cleanUp() {
        TestGame.run(1, "/dante despawn", "/tp AshPlayer01 0 65 0");
    }

    /** Dante spawned with the player at (-400, 65, z); the player then steps 8 blocks away so no drop reaches him. */
    private static DanteEntity spawnAt(int z) {
        // The search is made from the player's new spot, 8 blocks west of where Dante was spawned,
        // and still finds him there.
        TestGame.run(1, "/tp AshPlayer01 -400 65 " + z, "/dante spawn", "/tp AshPlayer01 -408 65 " + z);
        return MinecraftAIMod.findDante(level(), game.player.position());
    }

    private static ServerLevel level() { return game.server.overworld(); }

    @Test
    void chopFellsATreeIntoTheSatchel() {
        DanteEntity dante = spawnAt(0);
        // Six oak logs for y 65 to 70, topped with leaves at y 71, three blocks east of Dante.
        for (int y = 65; y <= 71; y++) TestGame.run(0, "/setblock -397 " + y + " 0 minecraft:" + (y < 71 ? "oak_log" : "oak_leaves"));
        // Logs already in the satchel don't count toward the five felled.
        dante.getInventory().setItem(0, new ItemStack(OAK_LOG, 3));
        assertHas(TestGame.runUntil("Done — chop", 600, "/dante chop 5"), "Done — chop 5 logs.");
        // 3 logs preloaded plus 5 felled gives at least 8.
        assertTrue(count(dante.getInventory(), OAK_LOG) >= 8);
        // Removes what is left of the trunk without drops, so the second half of the test starts
        // with no tree in the area.
        for (int y = 65; y <= 71; y++) level().removeBlock(new BlockPos(-397, y, 0), false);

        dante.getInventory().clearContent();
        // At z 60 no tree was placed, and a 20-tick limit is enough for him to give up.
        TestGame.run(1, "/tp AshPlayer01 -400 65 60", "/dante spawn");
        assertHas(TestGame.runUntil("Couldn't finish", 20, "/dante chop 1"), "no trees within reach");
    }

    @Test
    void mineDigsOreAndStoneAndComesBack() {
        DanteEntity dante = spawnAt(100);
        // The unknown block id is rejected at once, so zero ticks are enough.
        assertHas(TestGame.run(0, "/dante mine minecraft:nope 2"), "Unknown block type 'minecraft:nope'");
        // Mining runs up to 3000 ticks; coal ore yields coal, and he must end within 3.5 blocks of
        // his spawn point.
        assertHas(TestGame.runUntil("Done — mine", 3000, "/dante mine minecraft:coal_ore 2"), "Done — mine 2 coal_ore.");
        assertTrue(count(dante.getInventory(), Items.COAL) >= 2);
        assertTrue(dante.blockPosition().closerThan(new BlockPos(-400, 65, 100), 3.5));
        // Mining stone is counted as cobblestone, the item stone drops.
        assertHas(TestGame.runUntil("Done — mine", 3000, "/dante mine minecraft:stone 3"), "Done — mine 3 stone.");
        assertTrue(count(dante.getInventory(), Items.COBBLESTONE) >= 3);
    }

    @Test
    void setDepotOnlyOnAContainer() {
        DanteEntity dante = spawnAt(200);
        // The chest is accepted, but the ground block under Dante at -400 64 200 is refused
        // because it holds no items.
        TestGame.run(0, "/setblock -398 65 200 minecraft:chest");
        assertHas(TestGame.run(0, "/dante setdepot -398 65 200"), "Depot set: -398, 65, 200.");
        assertHas(TestGame.run(0, "/dante setdepot -400 64 200"), "can't hold items");
        // Clearing the depot first means that any depot set next must come from the looked-at
        // block.
        dante.setDepot(null);
        TestGame.run(0, "/tp AshPlayer01 -402 65 200", "!look block -398 65 200");
        // With no coordinates, setdepot takes the block the player is looking at, here the chest
        // two blocks east of the player.
        assertHas(TestGame.run(0, "/dante setdepot"), "Depot set: -398, 65, 200.");
        assertEquals(new BlockPos(-398, 65, 200), dante.getDepot());
        level().removeBlock(new BlockPos(-398, 65, 200), false);
    }

    @Test
    void depositKeepsTheToolbeltAndPicksItsContainer() {
        DanteEntity dante = spawnAt(300);
        BlockPos depot = new BlockPos(-398, 65, 300), other = new BlockPos(-398, 65, 303);
        TestGame.run(0, "/setblock -398 65 300 minecraft:chest", "/setblock -398 65 303 minecraft:chest", "/dante setdepot -398 65 300");
        // 70 cobblestone across two slots, 10 torches and 5 logs.
        dante.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 40));
        dante.getInventory().setItem(1, new ItemStack(Items.COBBLESTONE, 30));
        dante.getInventory().setItem(2, new ItemStack(Items.TORCH, 10));
        dante.getInventory().setItem(3, new ItemStack(OAK_LOG, 5));
        // 11 stored = 6 cobblestone (70 less the 64 he keeps) + 5 logs; the torches all stay with
        // him, as the next two assertions show.
        assertHas(TestGame.runUntil("Done — deposit", 200, "/dante deposit"), "Stored 11 items in the depot.");
        assertEquals(64, count(dante.getInventory(), Items.COBBLESTONE));
        assertEquals(10, count(dante.getInventory(), Items.TORCH));
        Container chest = (Container) level().getBlockEntity(depot);
        assertEquals(6, count(chest, Items.COBBLESTONE));
        assertEquals(5, count(chest, OAK_LOG));
        // After that deposit only the kept items remain, so a second deposit fails.
        assertHas(TestGame.runUntil("Couldn't finish", 200, "/dante deposit"), "nothing to deposit");

        dante.getInventory().setItem(3, new ItemStack(OAK_LOG, 2));
        // Explicit coordinates send the items to the second chest instead of the depot.
        assertHas(TestGame.runUntil("Done — deposit", 200, "/dante deposit -398 65 303"), "Stored 2 items in the container at -398, 65, 303.");
        dante.setDepot(null);
        dante.getInventory().setItem(3, new ItemStack(OAK_LOG, 1));
        // With no depot he picks a chest himself; the expected text stops at "30", which matches
        // either chest at z 300 or 303.
        assertHas(TestGame.runUntil("Done — deposit", 200, "/dante deposit"), "Stored 1 items in the chest at -398, 65, 30");
        level().removeBlock(depot, false);
        level().removeBlock(other, false);

        dante.getInventory().setItem(3, new ItemStack(OAK_LOG, 1));
        // With both chests removed and no depot there is nowhere left to deposit.
        assertHas(TestGame.runUntil("Couldn't finish", 200, "/dante deposit"), "no depot set and no chest within reach");
    }

    @Test
    void withdrawTakesWhatThereIs() {
        DanteEntity dante = spawnAt(400);
        // Without a depot the withdraw fails at once, so 20 ticks suffice.
        assertHas(TestGame.runUntil("Couldn't finish", 20, "/dante withdraw minecraft:oak_log 4"), "no depot is set (/dante setdepot)");
        TestGame.run(0, "/setblock -398 65 400 minecraft:chest", "/dante setdepot -398 65 400");
        Container chest = (Container) level().getBlockEntity(new BlockPos(-398, 65, 400));
        chest.setItem(0, new ItemStack(OAK_LOG, 6));
        // Of 6 logs, the first withdraw takes 4 and the request for 40 takes the remaining 2,
        // leaving him with 6 and the chest empty.
        assertHas(TestGame.runUntil("Done — withdraw", 200, "/dante withdraw minecraft:oak_log 4"), "Grabbed 4 oak_log.");
        assertHas(TestGame.runUntil("Done — withdraw", 200, "/dante withdraw minecraft:oak_log 40"), "Grabbed 2 (all it had) oak_log.");
        assertEquals(6, count(dante.getInventory(), OAK_LOG));
        assertHas(TestGame.runUntil("Couldn't finish", 200, "/dante withdraw minecraft:oak_log 1"), "no oak_log in there");

        // A full satchel takes what fits and the rest goes back into the chest.
        for (int i = 0; i < 27; i++) dante.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        // Slot 0 now holds 63 logs, so the otherwise full satchel has room for exactly one more;
        // of the 5 in the chest he takes 1 and 4 stay.
        dante.getInventory().setItem(0, new ItemStack(OAK_LOG, 63));
        chest.setItem(0, new ItemStack(OAK_LOG, 5));
        assertHas(TestGame.runUntil("Done — withdraw", 200, "/dante withdraw minecraft:oak_log 4"), "Satchel's full — took what I could.");
        assertEquals(4, count(chest, OAK_LOG));
        dante.getInventory().clearContent();
        level().removeBlock(new BlockPos(-398, 65, 400), false);
    }

    @Test
    void rightClickShowsStatusAndSneakOpensTheSatchel() {
        DanteEntity dante = spawnAt(500);
        dante.getInventory().setItem(0, new ItemStack(Items.COAL, 3));
        TestGame.run(0, "/tp AshPlayer01 -402 65 500", "!look entity Dante");
        // Only slot 0 is filled, so the status line reads satchel 1/27.
        assertHas(TestGame.run(0, "!use"), "[CHAT] Dante: idle — awaiting orders | home -400 65 500 | no depot set | satchel 1/27");
        assertHas(TestGame.run(1, "!sneak on", "!use"), "[SCREEN] Opened Dante's Satchel");
        ContainerScreen screen = (ContainerScreen) game.minecraft.screen;
        // 27 satchel slots followed by the player's 36 inventory slots.
        assertEquals(27 + 36, screen.getMenu().slots.size());
        assertTrue(screen.getMenu().slots.get(0).getItem().is(Items.COAL));
        // Closes the screen and stops sneaking so later tests do not begin mid-sneak.
        TestGame.run(1, "!esc", "!sneak off");
    }

    @Test
    void deathDropsTheSatchelWhereHeFell() {
        DanteEntity dante = spawnAt(600);
        dante.getInventory().setItem(0, new ItemStack(Items.COAL, 5));
        dante.getInventory().setItem(5, new ItemStack(OAK_LOG, 2));
        // The death message reports where he fell, and his inventory is emptied as its items drop.
        assertHas(TestGame.run(1, "/kill @e[type=mcai:dante]"), "I went down — my satchel's where I fell: -400, 65, 600");
        assertTrue(dante.getInventory().isEmpty());
        List<ItemEntity> drops = level().getEntitiesOfClass(ItemEntity.class, new AABB(new BlockPos(-400, 65, 600)).inflate(2));
        // 5 coal + 2 logs = 7 items among the drops within 2 blocks of where he fell.
        assertEquals(7, drops.stream().mapToInt(d -> d.getItem().getCount()).sum());
        drops.forEach(ItemEntity::discard);
    }

    @Test
    void saveAndLoadBringBackHisState() throws Exception {
        DanteEntity dante = spawnAt(700);
        // Records a route by stepping the player from z 700 to 710 to 720 while Dante watches.
        TestGame.run(1, "/dante route start", "/tp AshPlayer01 -408 65 710", "/tp AshPlayer01 -408 65 720");
        TestGame.run(1, "/dante route save north", "/dante park");
        dante.setDepot(new BlockPos(-398, 65, 700));
        dante.getInventory().setItem(4, new ItemStack(Items.COAL, 9));
        // The lookup at -38 below returns the frontier stored here with the key -40.
        dante.updateMineMemory(-40, new BlockPos(-400, -40, 700), new BlockPos(-410, -40, 700), 2);
        // Captured before saving so the reloaded Dante's status can be compared with it word for
        // word.
        String status = dante.statusLine();

        // Writing all chunks puts the entity data into entities.dat, which is read back as
        // compressed NBT and searched for Dante's UUID.
        game.server.saveAllChunks(false, true, false);
        Path file = TestGame.dir.resolve("saves/world/entities.dat");
        CompoundTag saved = null;
        for (Tag t : NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getList("Entities", Tag.TAG_COMPOUND)) {
            if (((CompoundTag) t).getUUID("UUID").equals(dante.getUUID())) saved = (CompoundTag) t;
        }
        assertNotNull(saved);
        // The live Dante is discarded so that only the copy rebuilt from the saved tag answers the
        // following commands.
        dante.discard();
        DanteEntity loaded = (DanteEntity) EntityType.create(saved, level()).orElseThrow();
        level().addFreshEntity(loaded);
        assertHas(TestGame.run(1, "/dante status"), status);
        assertHas(TestGame.run(0, "/dante route list"), "Routes: north");
        assertEquals(new BlockPos(-410, -40, 700), loaded.mineMemoryFor(-38).frontier());
    }
}
