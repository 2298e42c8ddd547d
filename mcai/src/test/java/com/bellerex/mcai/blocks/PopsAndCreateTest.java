/*
 * Checks in a booted game what the mod adds around blocks: the creative tabs that list the
 * clipboard and the pop items, placing a pop and opening the pop box, how a pop figure seats
 * itself on a Create seat, and the slot-fullness display source bound to Sophisticated Storage
 * barrels. Block states and entities are read straight from the shared server overworld, while
 * player actions go through TestGame.run commands. cleanUp discards pop figures and seats, empties
 * the inventory and moves the player back to 0 65 0, so no test sees another's leftovers.
 */
package com.bellerex.mcai.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.compat.CreateDisplayCompat;
import com.jcsmp.pops.PopFigureEntity;
import com.simibubi.create.AllEntityTypes;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Creative tabs, pop blocks and the pop box, PopSeatFixer and the Create slot-fullness display source. */
class PopsAndCreateTest {
    private static Main game;
    private static ServerLevel level;

    @BeforeAll
    static void boot() {
        game = TestGame.boot();
        level = game.server.overworld();
    }

    @AfterEach
    void cleanUp() {
        level.getEntities(PopFigureEntity.TYPE, e -> true).forEach(Entity::discard);
        level.getEntities(AllEntityTypes.SEAT, e -> true).forEach(Entity::discard);
        game.player.getInventory().clearContent();
        TestGame.run(1, "!look none", "/tp AshPlayer01 0 65 0");
    }

    /**
     * Reads the block from the server overworld, not from the client's copy.
     */
    private static Block blockAt(int x, int y, int z) { return level.getBlockState(new BlockPos(x, y, z)).getBlock(); }

    @Test
    void creativeTabsHoldTheClipboardAndThePops() {
        List<Item> tools = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .getDisplayItems().stream().map(ItemStack::getItem).toList();
        List<Item> functional = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.FUNCTIONAL_BLOCKS)
                .getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertTrue(tools.contains(MinecraftAIMod.CLIPBOARD.get()));
        // The functional-blocks tab must hold exactly the pop box followed by the pops in
        // POP_ITEMS order, with nothing else.
        assertEquals(Stream.concat(Stream.of(HomesteadPops.POP_BOX_ITEM), HomesteadPops.POP_ITEMS.stream())
                .map(holder -> (Item) holder.get()).toList(), functional);
    }

    @Test
    void aPopStandsWhereItIsPlacedAndTheBoxOpensIntoAPop() {
        // The pop lands in hotbar slot 0 and the box in slot 1, in the order given.
        TestGame.run(1, "/tp AshPlayer01 10 65 10", "/give AshPlayer01 mcai:drew_pop", "/give AshPlayer01 mcai:homestead_pop_box");
        // Each item is used on the top face of the block at y 64, so the placed pieces sit at y
        // 65.
        TestGame.run(1, "!select 0", "!look block 11 64 10", "!use", "!select 1", "!look block 10 64 11", "!use");
        assertSame(HomesteadPops.POP_BLOCKS.get(0).get(), blockAt(11, 65, 10));
        assertSame(HomesteadPops.POP_BOX.get(), blockAt(10, 65, 11));
        // Using the placed box turns it into one of the pop blocks; which one is not fixed, so any
        // match passes.
        TestGame.run(1, "!look block 10 65 11", "!use");
        Block opened = blockAt(10, 65, 11);
        assertTrue(HomesteadPops.POP_BLOCKS.stream().anyMatch(pop -> pop.get() == opened), opened::toString);
        TestGame.run(1, "/setblock 11 65 10 minecraft:air", "/setblock 10 65 11 minecraft:air");
    }

    @Test
    void aPopFigureTakesAFreeSeatAtItsFeetOnly() {
        // Seat and figure at the same spot: the figure must end up riding that seat.
        TestGame.run(1, "/summon create:seat 20 65 20", "/summon jcsmp_pops:pop_figure 20 65 20");
        Entity seat = level.getEntities(AllEntityTypes.SEAT, e -> true).get(0);
        assertSame(seat, level.getEntities(PopFigureEntity.TYPE, e -> true).get(0).getVehicle());
        // That seat is taken now, and the one at 30 65 20 is too far.
        TestGame.run(1, "/summon create:seat 30 65 20", "/summon jcsmp_pops:pop_figure 20 65 20");
        Entity second = level.getEntities(PopFigureEntity.TYPE, e -> true).get(1);
        assertFalse(second.isPassenger());
        // One that joins already riding (here on the second figure) stays where it is, beside a free seat.
        TestGame.run(1, "/summon create:seat 20 65 20");
        // Mounted on the second figure before addFreshEntity, so it enters the level already
        // riding, with a free seat at 20 65 20 right beside it.
        PopFigureEntity riding = PopFigureEntity.TYPE.create(level);
        riding.startRiding(second, true);
        level.addFreshEntity(riding);
        // One tick lets the seating logic run; the figure must still ride the second figure.
        TestGame.run(1);
        assertSame(second, riding.getVehicle());
    }

    @Test
    void slotFullnessIsOfferedForSophisticatedStorageOnly() {
        // The display-source registry must hold mcai:slot_fullness, which is bound to the barrel
        // block but not to the vanilla chest.
        assertTrue(BuiltInRegistries.REGISTRY.get(CreateRegistries.DISPLAY_SOURCE.location())
                .containsKey(ResourceLocation.fromNamespaceAndPath("mcai", "slot_fullness")));
        assertSame(CreateDisplayCompat.SLOT_FULLNESS.get(), DisplaySource.BY_BLOCK.get(ModBlocks.BARREL));
        assertNull(DisplaySource.BY_BLOCK.get(Blocks.CHEST));
        // One display link sits on the barrel; the one at 3 66 -2 must report no display source.
        TestGame.run(1, "/setblock 30 65 30 sophisticatedstorage:barrel", "/setblock 30 66 30 create:display_link",
                "/setblock 3 66 -2 create:display_link");
        Container barrel = (Container) level.getBlockEntity(new BlockPos(30, 65, 30));
        // Slots 0 and 26 of the 27 are filled, so the link reads 2/27; the 5 coal count as one
        // slot.
        barrel.setItem(0, new ItemStack(Items.COAL, 5));
        barrel.setItem(26, new ItemStack(Items.STICK));
        assertTrue(TestGame.run(1, "!look block 30 66 30", "!use").contains("[DISPLAY LINK] 2/27 slots"));
        assertTrue(TestGame.run(1, "!look block 3 66 -2", "!use").contains("[DISPLAY LINK] no display source"));
        // Empties the barrel, then removes the barrel and both links.
        barrel.clearContent();
        TestGame.run(1, "/setblock 30 66 30 minecraft:air", "/setblock 30 65 30 minecraft:air", "/setblock 3 66 -2 minecraft:air");
    }
}
