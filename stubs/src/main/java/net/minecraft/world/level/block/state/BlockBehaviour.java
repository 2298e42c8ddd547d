// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.BlockBehaviour): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/** The behaviour every block shares; Block extends it and mods override the protected hooks. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    public static class Properties {
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float destroyTime;
        boolean isAir;
        boolean replaceable;
        boolean noLootTable;

        private Properties() {}

        public static Properties of() { return new Properties(); }

        // The stand-in draws no maps and no block models: colour and occlusion are accepted and ignored.
        public Properties mapColor(MapColor c) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        /**
         * Sets only destroy time; the game's single-value strength sets explosion resistance to
         * the same value too, and this stub keeps no explosion resistance.
         */
        public Properties strength(float s) { destroyTime = s; return this; }
        public Properties instabreak() { return strength(0.0F); }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }

        public boolean hasNoLootTable() { return noLootTable; }
    }
}
