// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.material.FluidState): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.material;

/** The fluid in a block cell: none, water or lava (source or flowing). */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty", false);
    public static final FluidState WATER = new FluidState("water", true);
    public static final FluidState LAVA = new FluidState("lava", true);

    private final String name;
    private final boolean source;

    private FluidState(String name, boolean source) { this.name = name; this.source = source; }

    public boolean isEmpty() { return this == EMPTY; }
    public boolean isSource() { return source; }
    public boolean isWater() { return this == WATER; }
    public boolean isLava() { return this == LAVA; }
    public int getAmount() { return isEmpty() ? 0 : 8; }
    public float getOwnHeight() { return isEmpty() ? 0.0F : 0.9F; }
    @Override public String toString() { return "FluidState{" + name + "}"; }
}
