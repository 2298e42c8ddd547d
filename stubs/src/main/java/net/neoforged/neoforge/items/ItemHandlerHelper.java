// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.items;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    /** Fills matching stacks first (stackable items only), then empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(@Nullable IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) return stack;
        for (int pass = stack.isStackable() ? 0 : 1; pass < 2; pass++) {
            for (int i = 0; i < inventory.getSlots(); i++) {
                ItemStack slot = inventory.getStackInSlot(i);
                boolean target = pass == 0 ? ItemStack.isSameItemSameComponents(slot, stack) : slot.isEmpty();
                if (target) {
                    stack = inventory.insertItem(i, stack, simulate);
                    if (stack.isEmpty()) return ItemStack.EMPTY;
                }
            }
        }
        return stack;
    }
}
