// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.biome.Biome): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.biome;

/** A biome; the stand-in world is all plains, known by its key. */
public final class Biome {
}
