package com.bellerex.mcai.clipboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.client.ClipboardScreen;
import com.bellerex.mcai.menu.ClipboardMenu;
import com.bellerex.mcai.network.ClipboardQtyPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The clipboard screen as a player works it (clicks at the screen's positions, 427x240 GUI), and the
 * stamped clipboard handed to Dante. Hotbar slot c is at x 141 + 18c, y 218; ghost row r at x 163,
 * y 32 + 20r, its "-" at x 256 and "+" at x 278, y 26 + 20r.
 */
class ClipboardTest {
    private static final BlockPos CHEST = new BlockPos(3, 65, -2);
    private static Main game;

    @BeforeAll
    static void boot() { game = TestGame.boot(); }

    @AfterEach
    void cleanUp() {
        TestGame.run(1, "!esc", "!look none", "/dante despawn", "/tp AshPlayer01 0 65 0");
        game.player.getInventory().clearContent();
        ((Container) game.server.overworld().getBlockEntity(CHEST)).clearContent();
    }

    /** The held clipboard's saved entries as "path=qty". */
    private static List<String> entries() {
        CompoundTag data = game.player.getMainHandItem().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        List<String> out = new ArrayList<>();
        for (Tag tag : data.getList(ClipboardMenu.TAG_ENTRIES, Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) tag;
            out.add(e.getString("Id").replace("minecraft:", "") + "=" + e.getInt("Qty"));
        }
        return out;
    }

    /** Picks up hotbar slot c, stamps ghost row r with it, puts the stack back. */
    private static String[] stamp(int c, int r) {
        String slot = "!click " + (141 + 18 * c) + " 218";
        return new String[] {slot, "!click 163 " + (32 + 20 * r), slot};
    }

    /** Gives a clipboard (hotbar slot 0), then the given items (slots 1, 2 ...), and opens the clipboard. */
    private static void open(String... gives) {
        TestGame.run(0, "/give AshPlayer01 mcai:dantes_clipboard");
        TestGame.run(1, gives);
        TestGame.run(1, "!select 0", "!look none", "!use");
    }

    @Test
    void screenStampsRowsAndTunesQuantities() {
        open("/give AshPlayer01 minecraft:oak_log 3");
        assertInstanceOf(ClipboardMenu.class, game.player.containerMenu);
        assertInstanceOf(ClipboardScreen.class, game.minecraft.screen);
        TestGame.run(1, stamp(1, 0));
        assertEquals(List.of("oak_log=16"), entries());
        assertEquals(3, game.player.getInventory().getItem(1).getCount());
        TestGame.run(1, "!click 278 26", "!click 278 26", "!click 256 26");
        assertEquals(List.of("oak_log=17"), entries());
        assertEquals(17, ((ClipboardMenu) game.player.containerMenu).getQty(0));
        TestGame.run(1, "!click 163 32");
        assertEquals(List.of(), entries());
    }

    @Test
    void quantitiesAreClampedAndStrayPayloadsIgnored() {
        open("/give AshPlayer01 minecraft:coal 2");
        TestGame.run(1, stamp(1, 0));
        TestGame.run(1, stamp(1, 1));
        PacketDistributor.sendToServer(new ClipboardQtyPayload(0, 5000), new ClipboardQtyPayload(9, 3));
        TestGame.run(1);
        assertEquals(List.of("coal=1024", "coal=16"), entries());
        // Clamped to 0, and a row at 0 is left out of the saved list.
        PacketDistributor.sendToServer(new ClipboardQtyPayload(1, -5));
        TestGame.run(1);
        assertEquals(List.of("coal=1024"), entries());
        TestGame.run(1, "!esc");
        PacketDistributor.sendToServer(new ClipboardQtyPayload(0, 7));
        TestGame.run(1);
        assertEquals(List.of("coal=1024"), entries());
    }

    @Test
    void danteTurnsAStampedClipboardIntoWork() {
        TestGame.run(1, "/dante spawn", "/dante setdepot 3 65 -2");
        open();
        TestGame.run(1, "!esc");
        assertTrue(TestGame.run(1, "!look entity Dante", "!use").contains("This clipboard is blank"));

        ((Container) game.server.overworld().getBlockEntity(CHEST)).setItem(0, new ItemStack(Blocks.OAK_LOG, 2));
        game.player.getInventory().clearContent();
        open("/give AshPlayer01 minecraft:oak_log", "/give AshPlayer01 minecraft:coal", "/give AshPlayer01 minecraft:stick",
                "/give AshPlayer01 minecraft:stone");
        TestGame.run(1, stamp(1, 0));
        TestGame.run(1, stamp(2, 1));
        TestGame.run(1, stamp(3, 2));
        TestGame.run(1, stamp(4, 3));
        TestGame.run(1, "!esc");
        String out = TestGame.run(0, "!look entity Dante", "!use", "/dante tasks");
        assertTrue(out.contains("Clipboard from AshPlayer01: 16 oak_log, 16 coal, 16 stick, 16 stone — on it."), out);
        // Mined stone drops cobblestone, so stone can't be sourced by mining.
        assertTrue(out.contains("Can't source these yet (not in the depot, and I don't know how to gather them): stick, stone."), out);
        assertTrue(out.contains("1. withdraw 2 oak_log"), out);
        assertTrue(out.contains("2. chop 14 logs  |  3. mine 16 coal_ore  |  4. come to AshPlayer01"), out);
    }
}
