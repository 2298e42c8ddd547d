// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.material.MapColor): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.material;

/** A block's colour on maps; the stand-in draws no maps, so only the constants the mod names exist. */
public class MapColor {
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);

    public final int id;
    public final int col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
