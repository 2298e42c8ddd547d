// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.LiquidBlock): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block;

/** Water or lava: a still source that does not flow in the stand-in. */
public class LiquidBlock extends Block {
    public LiquidBlock(Properties properties) { super(properties); }
}
