// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.BlockBehaviour): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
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
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final SoundType soundType;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.soundType = properties.soundType;
    }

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
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
    protected boolean canBeReplaced(BlockState state) { return properties.replaceable; }
    protected SoundType getSoundType(BlockState state) { return soundType; }
    protected int getLightEmission(BlockState state) { return properties.lightEmission.applyAsInt(state); }
    protected float getDestroySpeed(BlockState state) { return properties.destroyTime; }

    public float getExplosionResistance() { return explosionResistance; }
    public boolean hasCollision() { return hasCollision; }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        boolean noLootTable;
        Boolean forceSolid;

        private Properties() {}

        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour block) { return copy(block.properties); }
        public static Properties ofLegacyCopy(BlockBehaviour block) { return copy(block.properties); }
        private static Properties copy(Properties o) {
            Properties p = new Properties();
            p.mapColor = o.mapColor; p.hasCollision = o.hasCollision; p.soundType = o.soundType;
            p.lightEmission = o.lightEmission; p.explosionResistance = o.explosionResistance; p.destroyTime = o.destroyTime;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.isRandomlyTicking = o.isRandomlyTicking;
            p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.replaceable = o.replaceable; p.liquid = o.liquid;
            p.noLootTable = o.noLootTable; p.forceSolid = o.forceSolid;
            return p;
        }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float s) { return strength(s, s); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties destroyTime(float t) { destroyTime = t; return this; }
        public Properties explosionResistance(float r) { explosionResistance = Math.max(0, r); return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties forceSolidOn() { forceSolid = true; return this; }
        public Properties forceSolidOff() { forceSolid = false; return this; }
        public Properties ignitedByLava() { return this; }
        public Properties dynamicShape() { return this; }
        public Properties pushReaction(Object reaction) { return this; }
        public Properties instrument(Object instrument) { return this; }

        public MapColor getMapColor() { return mapColor; }
        public boolean isAir() { return isAir; }
        public boolean isLiquid() { return liquid; }
        public boolean hasNoLootTable() { return noLootTable; }
        public boolean canOcclude() { return canOcclude; }
        public Boolean solidOverride() { return forceSolid; }
    }
}
