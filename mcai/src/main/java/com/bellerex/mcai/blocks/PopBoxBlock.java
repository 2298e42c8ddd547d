/*
 * Swaps a used pop box for a randomly picked pop block when it is used with an empty hand. Only
 * the server changes the block, and both sides report success.
 */
package com.bellerex.mcai.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The Homestead pop box: opening it (using it) turns the box into one of the seven pops. */
public class PopBoxBlock extends Block {

    public PopBoxBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (!level.isClientSide()) {
            // UPDATE_ALL notifies neighbours and sends the new pop to clients, so the client never
            // picks its own.
            level.setBlock(pos, HomesteadPops.randomPop(level.getRandom()).defaultBlockState(), Block.UPDATE_ALL);
        }
        // This gives SUCCESS on the client, which swings the arm, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
