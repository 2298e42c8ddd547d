// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.BlockState): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/** One block with one set of property values; states are shared, so == compares them. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return tag.contains(owner); }
    public boolean isAir() { return owner.properties().isAir; }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p.getName() + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        if (m.put(p, value) == null) throw new IllegalArgumentException("Cannot set property " + p.getName() + " as it does not exist in " + owner);
        BlockState s = owner.getStateDefinition().lookup(m);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p.getName() + " to " + value + " on " + owner);
        return s;
    }

    /**
     * Always the empty fluid in this stub; the game returns the block's own fluid, such as water
     * for a waterlogged block.
     */
    public FluidState getFluidState() { return FluidState.EMPTY; }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    /**
     * Here motion blocking and solidity come only from the collision and replaceable flags, while
     * the game derives solidity from the block's shape.
     */
    public boolean blocksMotion() { return owner.properties().hasCollision && !isAir(); }
    public boolean isSolid() { return blocksMotion() && !canBeReplaced(); }
    public SoundType getSoundType() { return owner.properties().soundType; }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moved) { owner.onPlace(this, level, pos, oldState, moved); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(this, level, pos, newState, moved); }

    @Override public String toString() {
        if (values.isEmpty()) return owner.toString();
        return owner + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + valueName(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property p, Comparable v) { return p.getName(v); }
}
