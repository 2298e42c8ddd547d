// Stand-in for the Sophisticated Storage mod (sophisticatedstorage:barrel): plain replacement; that mod supplies this class.
package net.p3pp3rf1y.sophisticatedstorage.init;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Registers sophisticatedstorage:barrel, a 27-slot storage block, when this class loads. */
public final class ModBlocks {
    public static final Block BARREL = Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("sophisticatedstorage", "barrel"),
            new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD)));

    private ModBlocks() {}

    public static void register() {}
}
