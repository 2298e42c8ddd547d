// Stand-in for the Create mod's API (6.0): plain replacement; Create supplies this class.
package com.simibubi.create.api.behaviour.display;

import java.util.List;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public abstract class DisplaySource {
    public static final SimpleRegistry<Block, DisplaySource> BY_BLOCK = SimpleRegistry.create();

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    /** Stand-in hook: what a Display Link on the block at sourcePos would show; empty when no source is offered. */
    public static List<MutableComponent> readThroughDisplayLink(Level level, BlockPos sourcePos, int maxRows, int maxColumns) {
        DisplaySource source = BY_BLOCK.get(level.getBlockState(sourcePos).getBlock());
        if (source == null) return List.of();
        return source.provideText(new DisplayLinkContext(level, sourcePos), new DisplayTargetStats(maxRows, maxColumns));
    }
}
