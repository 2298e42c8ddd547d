// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.capabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A capability blocks can expose; providers are asked in order and the first non-null answer wins. */
public final class BlockCapability<T, C> {
    private final List<IBlockCapabilityProvider<T, C>> providers = new CopyOnWriteArrayList<>();

    private BlockCapability() {}

    /**
     * The name and type class are ignored, so every call makes a new, separate capability;
     * NeoForge keys capabilities by name, so the same name gives the same one.
     */
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>();
    }

    void addProvider(IBlockCapabilityProvider<T, C> provider) { providers.add(provider); }

    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state,
                           @Nullable BlockEntity blockEntity, C context) {
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        if (state == null) state = blockEntity != null ? blockEntity.getBlockState() : level.getBlockState(pos);
        for (IBlockCapabilityProvider<T, C> provider : providers) {
            T found = provider.getCapability(level, pos, state, blockEntity, context);
            if (found != null) return found;
        }
        return null;
    }
}
