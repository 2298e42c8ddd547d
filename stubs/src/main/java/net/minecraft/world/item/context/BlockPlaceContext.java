// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.context.BlockPlaceContext): a plain working replacement; the real game supplies this class.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Where a block item would go: the clicked block if replaceable, else the cell in front of the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getHitResult());
        this.relativePos = ctx.getClickedPos().relative(ctx.getClickedFace());
        this.replaceClicked = ctx.getLevel().getBlockState(ctx.getClickedPos()).canBeReplaced();
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }
    public boolean canPlace() {
        BlockPos p = getClickedPos();
        return getLevel().isInWorldBounds(p) && getLevel().getBlockState(p).canBeReplaced();
    }
}
