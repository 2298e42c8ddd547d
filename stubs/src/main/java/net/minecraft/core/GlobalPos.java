// Stand-in for Minecraft 1.21.1 (net.minecraft.core.GlobalPos): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }
    @Override public String toString() { return dimension + " " + pos; }
}
