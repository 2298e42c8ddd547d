// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.BlockGetter): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * This stub fixes the bottom at -64 and the height at 384; in the game both come from the
     * dimension type.
     */
    default int getMinBuildHeight() { return -64; }
    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMinBuildHeight() + 384; }
}
