// Stand-in for Minecraft 1.21.1 (net.minecraft.world.Containers): a plain working replacement; the real game supplies this class.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Containers {
    /** Drops every stack of the container as item entities at the block, leaving the slots empty. */
    public static void dropContents(Level level, BlockPos pos, Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) Block.popResource(level, pos, c.getItem(i).copyAndClear());
    }
    public static void dropContentsOnDestroy(BlockState state, BlockState newState, Level level, BlockPos pos) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof Container c) dropContents(level, pos, c);
    }
}
