// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.BlockState): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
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
    public boolean is(TagKey<Block> tag) { return Blocks.isInTag(owner, tag); }
    public boolean isAir() { return owner.properties().isAir(); }

    // ---- properties ----
    public Collection<Property<?>> getProperties() { return values.keySet(); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }
    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        return v == null ? Optional.empty() : Optional.of(p.getValueClass().cast(v));
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        Comparable<?> old = values.get(p);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (old.equals(value)) return this;
        Map<Property<?>, Comparable<?>> m = new java.util.LinkedHashMap<>(values);
        m.put(p, value);
        BlockState s = owner.getStateDefinition().lookup(m);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner + ", it is not an allowed value");
        return s;
    }
    public <T extends Comparable<T>, V extends T> BlockState trySetValue(Property<T> p, V value) {
        return hasProperty(p) ? setValue(p, value) : this;
    }
    public <T extends Comparable<T>> BlockState cycle(Property<T> p) {
        java.util.List<T> all = new java.util.ArrayList<>(p.getPossibleValues());
        int i = all.indexOf(getValue(p));
        return setValue(p, all.get((i + 1) % all.size()));
    }

    // ---- physical traits ----
    public FluidState getFluidState() {
        if (!owner.properties().isLiquid()) return FluidState.EMPTY;
        return BuiltInRegistries.BLOCK.getKey(owner).getPath().contains("lava") ? FluidState.LAVA : FluidState.WATER;
    }
    public boolean liquid() { return owner.properties().isLiquid(); }
    public boolean canBeReplaced() { return owner.canBeReplaced(this); }
    public boolean blocksMotion() { return owner.hasCollision() && !isAir() && !liquid(); }
    public boolean isSolid() {
        Boolean forced = owner.properties().solidOverride();
        if (forced != null) return forced;
        return blocksMotion() && !canBeReplaced();
    }
    public boolean canOcclude() { return owner.properties().canOcclude(); }
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return isSolid() && canOcclude(); }
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return isSolid(); }
    public SoundType getSoundType() { return owner.getSoundType(this); }
    public int getLightEmission() { return owner.getLightEmission(this); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.getDestroySpeed(this); }
    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties().getMapColor(); }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    // ---- interaction ----
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moved) { owner.onPlace(this, level, pos, oldState, moved); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(this, level, pos, newState, moved); }
    public void attack(Level level, BlockPos pos, Player player) { owner.attack(this, level, pos, player); }

    @Override public String toString() {
        String s = owner.toString();
        if (values.isEmpty()) return s;
        return s + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) { return p.getName(v); }
}
