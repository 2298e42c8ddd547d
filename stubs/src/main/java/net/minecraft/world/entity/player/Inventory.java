// Stand-in for Minecraft 1.21.1: plain replacement (slots 0-35 main, 36-39 armor, 40 offhand); the real game supplies this class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    public final List<ItemStack> items = slots.subList(0, INVENTORY_SIZE);
    public final List<ItemStack> armor = slots.subList(INVENTORY_SIZE, 40);
    public final List<ItemStack> offhand = slots.subList(40, 41);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    /** Puts as much of the stack as fits, shrinking it: onto like stacks first, then into empty main slots. True when all of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Merges only into main slots in index order; the game's inventory tries the selected
        // hotbar slot and the offhand first.
        for (ItemStack have : items) {
            if (stack.isEmpty()) break;
            if (!have.isEmpty() && ItemStack.isSameItemSameComponents(have, stack)) {
                int n = Math.min(stack.getCount(), have.getMaxStackSize() - have.getCount());
                have.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }

    public void dropAll() {
        for (int i = 0; i < slots.size(); i++) {
            if (!slots.get(i).isEmpty()) player.drop(slots.get(i), true);
            slots.set(i, ItemStack.EMPTY);
        }
    }

    @Override
    public int getContainerSize() { return slots.size(); }

    @Override
    public boolean isEmpty() { return slots.stream().allMatch(ItemStack::isEmpty); }

    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < slots.size() ? slots.get(slot) : ItemStack.EMPTY; }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack out = getItem(slot).split(amount);
        if (getItem(slot).isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack have = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return have;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < slots.size()) slots.set(slot, stack);
    }

    /**
     * Does nothing here; the game's inventory counts each change.
     */
    @Override
    public void setChanged() {}

    @Override
    public boolean stillValid(Player player) { return player == this.player && player.isAlive(); }

    @Override
    public void clearContent() { Collections.fill(slots, ItemStack.EMPTY); }
}
