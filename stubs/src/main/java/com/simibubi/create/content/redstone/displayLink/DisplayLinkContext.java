// Stand-in for the Create mod's API (Create 6.0, com.simibubi.create.content.redstone.displayLink.DisplayLinkContext): a plain working replacement; Create supplies this class.
package com.simibubi.create.content.redstone.displayLink;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** What a display source sees when a Display Link reads it: the level, the source and target blocks, the link's config. */
public class DisplayLinkContext {
    private final Level level;
    private final BlockPos sourcePos;
    private final BlockPos targetPos;
    private final CompoundTag sourceConfig = new CompoundTag();

    public DisplayLinkContext(Level level, BlockPos sourcePos, BlockPos targetPos) {
        this.level = level;
        this.sourcePos = sourcePos;
        this.targetPos = targetPos;
    }

    public Level level() { return level; }

    public BlockPos getSourcePos() { return sourcePos; }

    public BlockPos getTargetPos() { return targetPos; }

    @Nullable
    public BlockEntity getSourceBlockEntity() { return level.getBlockEntity(sourcePos); }

    @Nullable
    public BlockEntity getTargetBlockEntity() { return level.getBlockEntity(targetPos); }

    public CompoundTag sourceConfig() { return sourceConfig; }
}
