// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.WallTorchBlock): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block;

/** A torch on a wall, facing away from it. */
public class WallTorchBlock extends HorizontalDirectionalBlock {
    public WallTorchBlock(Properties properties) { super(properties); }
}
