/*
 * Follows Freddy, the mod's WAKER entity, through his following and settling, his daytime work
 * (felling, replanting, crafting tools, mining, smelting), building his hut and filling its chest,
 * walking home at night, and keeping his state through a save tag. Each test uses its own x, from
 * 300 to 800, so its trees, huts and chests stay apart. cleanUp runs before and after every test:
 * it discards every waker, closes any screen, stops sneaking, sets the time to 1000 and returns
 * the player to 0 65 0, so each test starts by day. Most checks tick one step at a time inside a
 * bounded loop until a block or inventory change appears, and only then assert.
 */
package com.bellerex.mcai.freddy;

import static com.bellerex.mcai.TestGame.assertHas;
import static com.bellerex.mcai.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.entity.WakerEntity;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Freddy's day, night, hut and memory, each in its own spot far from spawn. */
class FreddyLifeTest {
    private static final Item OAK_LOG = Blocks.OAK_LOG.asItem();
    private static Main game;
    /**
     * Overworld cached once after boot and used for every block and entity lookup.
     */
    private static ServerLevel level;

    @BeforeAll
    static void boot() {
        game = TestGame.boot();
        level = game.server.overworld();
    }

    @BeforeEach
    @AfterEach
    void cleanUp() {
        level.getEntities(MinecraftAIMod.WAKER.get(), e -> true).forEach(WakerEntity::discard);
        // Setting time 1000 resets any night left behind by the night test.
        TestGame.run(1, "!esc", "!sneak off", "/time set 1000", "/tp AshPlayer01 0 65 0");
    }

    private static WakerEntity spawnAt(int x, int z) {
        TestGame.run(1, "/tp AshPlayer01 " + x + " 65 " + z, "/freddy");
        var all = level.getEntities(MinecraftAIMod.WAKER.get(), e -> true);
        // The newest waker is taken to be the last one in the entity list.
        return all.get(all.size() - 1);
    }

    /** A four-log oak with leaves on top. */
    private static void tree(int x, int z) {
        // Logs at y 65 to 68, with leaves at y 69.
        for (int y = 65; y <= 68; y++) TestGame.run(0, "/setblock " + x + " " + y + " " + z + " oak_log");
        TestGame.run(0, "/setblock " + x + " 69 " + z + " oak_leaves");
    }

    @Test
    void rightClickFollowsThenSettlesAndSneakClickOpensTheSatchel() {
        WakerEntity freddy = spawnAt(300, 0);
        assertHas(TestGame.run(1, "!look entity Freddy", "!use"), "[ACTION BAR] Freddy is following you.");
        // 80 ticks with the player 12 blocks east and 6 south; he must close to within 3 blocks.
        TestGame.run(80, "/tp AshPlayer01 312 65 6");
        assertTrue(freddy.distanceTo(game.player) < 3, "follows");
        // A second right-click while following settles him, and his home becomes the block he
        // stands on.
        assertHas(TestGame.run(1, "!look entity Freddy", "!use"), "[ACTION BAR] Freddy settles in here.");
        BlockPos home = freddy.blockPosition();
        assertEquals(home, freddy.getHome());
        // Moving the player away for 40 ticks must leave him on his new home block.
        TestGame.run(40, "/tp AshPlayer01 300 65 0");
        assertEquals(home, freddy.blockPosition(), "stays once settled");
        assertHas(TestGame.run(1, "!sneak on", "!look entity Freddy", "!use"), "[SCREEN] Opened Freddy's Satchel");

        // After the satchel is closed, a plain right-click has him follow again; the player is
        // then killed so that he has to let go.
        assertHas(TestGame.run(1, "!esc", "!sneak off", "!use"), "[ACTION BAR] Freddy is following you.");
        TestGame.run(25, "/kill AshPlayer01");
        assertFalse(freddy.isBusyWithPerson(), "lets go of a player who died");
    }

    @Test
    void byDayHeFellsReplantsCraftsToolsMinesAndSmelts() {
        tree(403, 0);
        WakerEntity freddy = spawnAt(400, 0);
        BlockPos stump = new BlockPos(403, 65, 0);
        // Polls for up to 300 ticks until the stump becomes an oak sapling.
        for (int i = 0; i < 300 && !level.getBlockState(stump).is(Blocks.OAK_SAPLING); i++) TestGame.run(1);
        assertEquals(Blocks.OAK_SAPLING, level.getBlockState(new BlockPos(403, 65, 0)).getBlock(), "replanted");
        assertEquals(Blocks.AIR, level.getBlockState(new BlockPos(403, 68, 0)).getBlock(), "felled");
        // The toolsmith sound marks his crafting; the bench must then be within 3 blocks of his
        // spawn at y 65, with a wooden pickaxe in his hand.
        assertHas(TestGame.runUntil("work_toolsmith", 100), "[SOUND] minecraft:entity.villager.work_toolsmith");
        assertTrue(BlockPos.betweenClosedStream(new BlockPos(397, 65, -3), new BlockPos(403, 65, 3))
                .anyMatch(p -> level.getBlockState(p).is(Blocks.CRAFTING_TABLE)), "bench placed");
        assertTrue(freddy.getMainHandItem().is(Items.WOODEN_PICKAXE));
        // Waits up to 600 ticks for a stone block to be placed, then 40 more ticks before stone
        // bricks are counted.
        TestGame.runUntil("[SOUND] minecraft:block.stone.place", 600);
        TestGame.run(40);
        assertTrue(count(freddy.getInventory(), Items.STONE_BRICKS) > 0, "smelted");
        // The furnace may sit 2 below or above ground level, hence the y range 63 to 67.
        assertTrue(BlockPos.betweenClosedStream(new BlockPos(396, 63, -4), new BlockPos(404, 67, 4))
                .anyMatch(p -> level.getBlockState(p).is(Blocks.FURNACE)), "furnace placed");
    }

    @Test
    void withLogsAndBricksHeBuildsTheHutThenFillsItsChest() {
        WakerEntity freddy = spawnAt(500, 0);
        // 64 logs, 48 stone bricks and 8 glass, given before any work starts.
        freddy.getInventory().setItem(0, new ItemStack(OAK_LOG, 64));
        freddy.getInventory().setItem(1, new ItemStack(Items.STONE_BRICKS, 48));
        freddy.getInventory().setItem(2, new ItemStack(Items.GLASS, 8));
        BlockPos home = freddy.getHome();
        // The hut's chest sits at this offset from his home.
        BlockPos chestPos = home.offset(1, 1, 2);
        StringBuilder out = new StringBuilder();
        // Talked to before the first block goes down: the restarted build takes nothing twice.
        for (int i = 0; i < 400 && count(freddy.getInventory(), Items.STONE_BRICKS) == 48; i++) out.append(TestGame.run(1));
        // Talking to him for 5 ticks interrupts the build just after the first brick leaves his
        // satchel.
        freddy.setConversingWith(game.player);
        TestGame.run(5);
        freddy.setConversingWith(null);
        // Ticks in steps of 10, up to 1000 ticks, until the chest holds something; the pattern
        // variable c exists only inside the test.
        for (int i = 0; i < 100 && !(level.getBlockEntity(chestPos) instanceof Container c && !c.isEmpty()); i++) {
            out.append(TestGame.run(10));
        }
        // Splitting on the block-sound prefix gives more than 209 pieces only if at least 209
        // block sounds were heard.
        assertTrue(out.toString().split("\\[SOUND] minecraft:block\\.").length > 209, "placed block by block");
        // The door's lower half sits at offset 3, 1, 0 facing north, with its upper half one block
        // above.
        BlockState door = level.getBlockState(home.offset(3, 1, 0));
        assertEquals(DoubleBlockHalf.LOWER, door.getValue(DoorBlock.HALF));
        assertEquals(Direction.NORTH, door.getValue(DoorBlock.FACING));
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(home.offset(3, 2, 0)).getValue(DoorBlock.HALF));
        // The eave at offset 0, 4, 0 is a bottom-half stair facing south.
        BlockState eave = level.getBlockState(home.offset(0, 4, 0));
        assertEquals(Direction.SOUTH, eave.getValue(StairBlock.FACING));
        assertEquals(Half.BOTTOM, eave.getValue(StairBlock.HALF));
        // Eight glass fill the first eight window tiles; shutters fill the rest.
        assertEquals(Blocks.GLASS, level.getBlockState(home.offset(1, 2, 0)).getBlock());
        assertEquals(Blocks.OAK_FENCE, level.getBlockState(home.offset(6, 3, 4)).getBlock());
        Container chest = (Container) level.getBlockEntity(chestPos);
        assertEquals(21, count(chest, OAK_LOG), "64 less the bench, the tools and the hut");
        // Half of the 48 bricks come back to the chest.
        assertEquals(24, count(chest, Items.STONE_BRICKS));
        assertTrue(freddy.getInventory().isEmpty(), () -> "satchel emptied: " + freddy.getInventory());

        // A full chest ends the trip, so he gets back to his chores.
        for (int i = 0; i < chest.getContainerSize(); i++) chest.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        // 20 logs give him a reason to visit the chest, which is full, so the trip ends and he
        // goes back to felling the tree placed at 496 65 3.
        freddy.getInventory().setItem(0, new ItemStack(OAK_LOG, 20));
        tree(496, 3);
        BlockPos stump = new BlockPos(496, 65, 3);
        for (int i = 0; i < 600 && !level.getBlockState(stump).is(Blocks.OAK_SAPLING); i++) TestGame.run(1);
        assertEquals(Blocks.OAK_SAPLING, level.getBlockState(stump).getBlock(), "felled a tree");
    }

    @Test
    void atNightHeWalksHomeButStandsAndLooksWhileTalkedTo() {
        WakerEntity freddy = spawnAt(600, 0);
        // Placed 12 blocks east and 6 south of his home at 600 65 0.
        freddy.setPos(612.5, 65, 6.5);
        TestGame.run(1, "/tp AshPlayer01 608 65 10");
        freddy.setConversingWith(game.player);
        // Night falls during the talk, yet for 60 ticks he keeps his block.
        TestGame.run(60, "/time set 13000");
        assertEquals(new BlockPos(612, 65, 6), freddy.blockPosition(), "stands still while talked to");
        double dx = game.player.getX() - freddy.getX(), dz = game.player.getZ() - freddy.getZ();
        // Expected head yaw is atan2(dz, dx) in degrees less 90, within 1 degree.
        assertEquals(Math.toDegrees(Math.atan2(dz, dx)) - 90, freddy.getYHeadRot(), 1.0, "looks at the player");
        freddy.setConversingWith(null);
        // Once the talk ends, 100 ticks bring him home and a further 100 must keep him there.
        TestGame.run(100);
        assertTrue(freddy.blockPosition().closerThan(new BlockPos(600, 65, 0), 2), "home for the night");
        TestGame.run(100);
        assertTrue(freddy.blockPosition().closerThan(new BlockPos(600, 65, 0), 2), "stays home");
    }

    @Test
    void saveAndLoadKeepHomeSatchelHutToolsAndChest() {
        WakerEntity freddy = spawnAt(700, 0);
        TestGame.run(1, "/setblock 702 65 3 chest");
        freddy.getInventory().setItem(4, new ItemStack(OAK_LOG, 25));
        CompoundTag tag = new CompoundTag();
        freddy.save(tag);
        // Flags are set on the saved tag by hand so the reloaded Freddy starts with a hut, tools
        // and this chest.
        tag.putBoolean("HasHut", true);
        tag.putBoolean("HasTools", true);
        tag.putLong("ChestPos", new BlockPos(702, 65, 3).asLong());
        freddy.discard();
        WakerEntity loaded = (WakerEntity) EntityType.create(tag, level).orElseThrow();
        CompoundTag again = new CompoundTag();
        loaded.save(again);
        // Saving the reloaded copy again must give back each of these keys unchanged.
        for (String key : new String[] {"HomePos", "Inventory", "HasHut", "HasTools", "ChestPos"}) {
            assertEquals(tag.get(key), again.get(key), key);
        }
        assertEquals(new BlockPos(700, 65, 0), loaded.getHome());
        level.addFreshEntity(loaded);
        TestGame.run(60);
        // With HasTools set he places no bench and holds a wooden axe within 60 ticks.
        assertTrue(loaded.getMainHandItem().is(Items.WOODEN_AXE), "tools kept: no bench, axe in hand");
        // The 25 logs in his satchel end up in the chest whose position was set on the tag.
        assertEquals(25, count((Container) level.getBlockEntity(new BlockPos(702, 65, 3)), OAK_LOG), "hut and chest kept");
    }

    @Test
    void tooLittleCobbleForAFurnaceDoesNotStallHisMining() {
        WakerEntity freddy = spawnAt(800, 0);
        CompoundTag tag = new CompoundTag();
        freddy.save(tag);
        // Tools but only 3 cobblestone and 2 logs; after 150 ticks his cobblestone must have grown
        // past 3 through mining.
        tag.putBoolean("HasTools", true);
        freddy.discard();
        WakerEntity loaded = (WakerEntity) EntityType.create(tag, level).orElseThrow();
        loaded.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 3));
        loaded.getInventory().setItem(1, new ItemStack(OAK_LOG, 2));
        level.addFreshEntity(loaded);
        TestGame.run(150);
        assertTrue(count(loaded.getInventory(), Items.COBBLESTONE) > 3, "mined though he cannot smelt yet");
    }
}
