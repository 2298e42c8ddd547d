// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.properties.Half): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum Half implements StringRepresentable {
    TOP, BOTTOM;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
