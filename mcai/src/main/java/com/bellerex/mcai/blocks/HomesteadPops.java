/*
 * Registers one wooden pop block for each name in POPS plus a box block, and a matching block item
 * for each on MinecraftAIMod.ITEMS. The static initializers run in textual order: the first fills
 * POP_BLOCKS, and the second reads it by index, so the block loop must stay above the item loop.
 * Blocks go on this class's own register, which init attaches to the mod bus, and randomPop draws
 * one pop block.
 */
package com.bellerex.mcai.blocks;

import com.bellerex.mcai.MinecraftAIMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry for the seven Homestead pop blocks and their items.
 *
 * Names registered (each at mcai:<name>_pop):
 *   drew_pop, cassie_pop, logan_pop, ayden_pop, aurora_pop, dante_pop, freddy_pop
 *
 * Plus mcai:homestead_pop_box.
 */
public final class HomesteadPops {

    private HomesteadPops() {}

    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(Registries.BLOCK, "mcai");

    /** The seven pop names. */
    public static final String[] POPS = {
        "drew", "cassie", "logan", "ayden", "aurora", "dante", "freddy"
    };

    /** Per-pop DeferredHolders, in the same order as POPS. Used for item registration too. */
    public static final List<DeferredHolder<Block, PopBlock>> POP_BLOCKS = new ArrayList<>();

    static {
        for (String name : POPS) {
            DeferredHolder<Block, PopBlock> holder =
                BLOCKS.register(name + "_pop", () -> new PopBlock(
                    BlockBehaviour.Properties.of()
                        .mapColor(MapColor.WOOD)
                        .strength(0.5f)
                        .sound(SoundType.WOOD)
                        .noOcclusion()
                ));
            // Appending in POPS order keeps index i of POP_BLOCKS matched to POPS[i] and to
            // POP_ITEMS[i].
            POP_BLOCKS.add(holder);
        }
    }

    /** Block items for each pop, in the same order as POPS. */
    public static final List<DeferredHolder<Item, BlockItem>> POP_ITEMS =
        new ArrayList<>();
    static {
        for (int i = 0; i < POPS.length; i++) {
            // The lambda needs a final copy of the loop index; its supplier runs later, at
            // registration, and then looks up the block at the same index.
            final int idx = i;
            POP_ITEMS.add(MinecraftAIMod.ITEMS.register(
                POPS[idx] + "_pop",
                () -> new BlockItem(
                    POP_BLOCKS.get(idx).get(),
                    new Item.Properties())
            ));
        }
    }

    /** The box block, registered as mcai:homestead_pop_box. */
    public static final DeferredHolder<Block, PopBoxBlock> POP_BOX =
        BLOCKS.register("homestead_pop_box", () -> new PopBoxBlock(
            BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOD)
                .strength(0.3f)
                .sound(SoundType.WOOD)
        ));
    /**
     * Its supplier calls POP_BOX.get(), so it can resolve only after the block registry has run,
     * which the deferred supplier waits for.
     */
    public static final DeferredHolder<Item, BlockItem> POP_BOX_ITEM =
        MinecraftAIMod.ITEMS.register(
            "homestead_pop_box",
            () -> new BlockItem(
                POP_BOX.get(),
                new Item.Properties())
        );

    public static void init(IEventBus modBus) {
        // Only the block register is attached here; the items sit on MinecraftAIMod.ITEMS.
        BLOCKS.register(modBus);
    }

    public static Block randomPop(RandomSource r) {
        // nextInt(7) returns an index from 0 to 6. get() needs the blocks to be registered
        // already.
        return POP_BLOCKS.get(r.nextInt(POP_BLOCKS.size())).get();
    }
}
