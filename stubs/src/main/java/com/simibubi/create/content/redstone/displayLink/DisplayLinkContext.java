// Stand-in for the Create mod's API (6.0): plain replacement; Create supplies this class.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class DisplayLinkContext {
    private final Level level;
    private final BlockPos sourcePos;

    public DisplayLinkContext(Level level, BlockPos sourcePos) {
        this.level = level;
        this.sourcePos = sourcePos;
    }

    public Level level() { return level; }

    public BlockPos getSourcePos() { return sourcePos; }
}
