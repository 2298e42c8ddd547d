// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.blocks.BlockInput): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments.blocks;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockInput {
    private final BlockState state;
    private final Set<Property<?>> properties;
    @Nullable private final CompoundTag tag;

    public BlockInput(BlockState state, Set<Property<?>> properties, @Nullable CompoundTag tag) {
        this.state = state;
        this.properties = properties;
        this.tag = tag;
    }

    public BlockState getState() { return state; }
    public Set<Property<?>> getDefinedProperties() { return properties; }
}
