// Stand-in for Minecraft 1.21.1 (net.minecraft.world.Containers): a plain working replacement; the real game supplies this class.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void dropContents(Level level, BlockPos pos, Container c) {
        dropContents(level, pos.getX(), pos.getY(), pos.getZ(), c);
    }
    public static void dropContents(Level level, Entity at, Container c) {
        dropContents(level, at.getX(), at.getY(), at.getZ(), c);
    }
    private static void dropContents(Level level, double x, double y, double z, Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) dropItemStack(level, x, y, z, c.getItem(i));
    }
    public static void dropContentsOnDestroy(net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.world.level.block.state.BlockState newState, Level level, BlockPos pos) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof Container c) {
            dropContents(level, pos, c);
            c.clearContent();
        }
    }
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        var r = level.getRandom();
        ItemEntity e = new ItemEntity(level, Math.floor(x) + 0.25 + r.nextDouble() * 0.5, Math.floor(y) + 0.25 + r.nextDouble() * 0.5,
                Math.floor(z) + 0.25 + r.nextDouble() * 0.5, stack.copy());
        stack.setCount(0);
        level.addFreshEntity(e);
    }
}
