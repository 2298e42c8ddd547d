// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.LevelAccessor): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean drop);
    RandomSource getRandom();
    boolean isClientSide();
    @Nullable MinecraftServer getServer();
    long getDayTime();
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
