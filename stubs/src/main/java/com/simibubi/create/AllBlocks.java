// Stand-in for the Create mod's API (6.0): plain replacement; Create supplies this class.
package com.simibubi.create;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Registers create:display_link when this class loads (call register() to load it). */
public final class AllBlocks {
    public static final DisplayLinkBlock DISPLAY_LINK = Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("create", "display_link"),
            new DisplayLinkBlock(BlockBehaviour.Properties.of().strength(1.5F).sound(SoundType.STONE)));

    private AllBlocks() {}

    public static void register() {}
}
