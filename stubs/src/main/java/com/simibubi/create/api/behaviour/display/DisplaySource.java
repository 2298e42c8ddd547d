// Stand-in for the Create mod's API (Create 6.0, com.simibubi.create.api.behaviour.display.DisplaySource): a plain working replacement; Create supplies this class.
package com.simibubi.create.api.behaviour.display;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Something a Display Link can read text from. Offered per block through {@link #BY_BLOCK}. */
public abstract class DisplaySource {
    /** Which source a Display Link offers for a block (explicit registrations, then providers). */
    public static final SimpleRegistry<Block, DisplaySource> BY_BLOCK = SimpleRegistry.create();

    /** The lines this source shows, at most {@code stats.maxRows()} of them. */
    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    public Component getName() {
        ResourceLocation id = CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(this);
        return id == null ? Component.literal(getClass().getSimpleName())
                : Component.translatable(id.getNamespace() + ".display_source." + id.getPath());
    }

    /** The sources offered for the block at {@code pos}. */
    public static List<DisplaySource> getAll(Level level, BlockPos pos) {
        List<DisplaySource> all = new ArrayList<>();
        DisplaySource byBlock = BY_BLOCK.get(level.getBlockState(pos).getBlock());
        if (byBlock != null) all.add(byBlock);
        return all;
    }

    /**
     * Stand-in hook: what a Display Link attached to {@code sourcePos} would show on a target of
     * {@code maxRows} x {@code maxColumns}, read through the first source offered for that block; empty
     * when no source is offered.
     */
    public static List<MutableComponent> readThroughDisplayLink(Level level, BlockPos sourcePos, int maxRows, int maxColumns) {
        List<DisplaySource> sources = getAll(level, sourcePos);
        if (sources.isEmpty()) return List.of();
        return sources.get(0).provideText(new DisplayLinkContext(level, sourcePos, sourcePos.above()),
                new DisplayTargetStats(maxRows, maxColumns));
    }
}
