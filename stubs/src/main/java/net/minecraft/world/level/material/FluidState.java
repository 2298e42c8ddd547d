// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.material.FluidState): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.material;

/** The fluid in a block cell; the stand-in world has no water or lava, so every cell is EMPTY. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {}

    public boolean isEmpty() { return this == EMPTY; }
}
