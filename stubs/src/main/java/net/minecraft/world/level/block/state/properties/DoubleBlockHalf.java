// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.properties.DoubleBlockHalf): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER, LOWER;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
