// Stand-in for the Create mod (6.0): plain replacement; Create supplies this class.
package com.simibubi.create.content.redstone.displayLink;

import com.simibubi.create.api.behaviour.display.DisplaySource;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A Display Link whose source is the block below it; using it prints what it would send to a display. */
public class DisplayLinkBlock extends Block {
    public DisplayLinkBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            List<MutableComponent> lines = DisplaySource.readThroughDisplayLink(level, pos.below(), 1, 16);
            System.out.println("[DISPLAY LINK] " + (lines.isEmpty() ? "no display source for the block below"
                    : lines.stream().map(Component::getString).collect(Collectors.joining(" | "))));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
