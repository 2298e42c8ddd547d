package com.bellerex.mcai.menu;

import com.bellerex.mcai.MinecraftAIMod;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * Backed by the clipboard's ghost inventory — six filter slots, each with a quantity the player tunes
 * via the screen's +/- arrows. Edits are persisted into the held ClipboardItem's custom data.
 *
 * The ghost data is read from the held stack when the menu is constructed and written back on every
 * change via {@link #saveToStack}, which only writes on the server.
 */
public class ClipboardMenu extends AbstractContainerMenu {

    /**
     * Ghost filter slots must be added first so they take menu slot indices 0 to 5; clicked and
     * quickMoveStack treat any index below ROWS as a ghost slot.
     */
    public static final int ROWS = 6;
    public static final String TAG_ENTRIES = "ClipboardEntries";

    private final SimpleContainer ghost = new SimpleContainer(ROWS);
    /**
     * Parallel to the ghost slots. 0 means no quantity is set, and saveToStack drops any row with
     * quantity 0 or less.
     */
    private final int[] quantities = new int[ROWS];
    private final InteractionHand hand;
    private final Player owner;

    public ClipboardMenu(int containerId, Inventory inv, InteractionHand hand) {
        super(MinecraftAIMod.CLIPBOARD_MENU.get(), containerId);
        this.hand = hand;
        this.owner = inv.player;

        // Load existing entries from the stack into ghost slots + quantities.
        ItemStack stack = owner.getItemInHand(hand);
        // Runs before any slot is added, so the ghost slots already show the saved filters when
        // they are created.
        loadFrom(stack);

        // Six ghost filter slots at the top (x=30, ys aligned with the right-hand arrows in the screen).
        for (int i = 0; i < ROWS; i++) {
            addSlot(new GhostSlot(ghost, i, 30, 18 + i * 20));
        }

        // Standard player inventory below the filter rows.
        int invY = 146;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Main inventory indices 9 to 35 become menu slots 6 to 32, and the hotbar below
                // becomes slots 33 to 41. For example, r=1, c=2 gives inventory index 20 at x=44,
                // y=164.
                addSlot(new Slot(inv, 9 + r * 9 + c, 8 + c * 18, invY + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            addSlot(new Slot(inv, c, 8 + c * 18, invY + 58));
        }
    }

    public ItemStack getGhost(int row) { return ghost.getItem(row); }
    public int getQty(int row) { return quantities[row]; }

    /** Called from the quantity payload handler. Server-authoritative. */
    public void setQuantity(int row, int qty, Player player) {
        if (row < 0 || row >= ROWS) return;
        // Clamped to 0..1024, so -5 becomes 0 and 5000 becomes 1024. A row clamped to 0 is left
        // out of the saved list.
        quantities[row] = Math.max(0, Math.min(1024, qty));
        saveToStack(player);
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Ghost-slot semantics: place a one-item copy of the carried stack into the ghost slot,
        // or clear the slot when clicking with an empty cursor.
        if (slotId >= 0 && slotId < ROWS) {
            ItemStack carried = getCarried();
            if (carried.isEmpty()) {
                ghost.setItem(slotId, ItemStack.EMPTY);
                // Clearing a row also resets its quantity, so the next item placed there starts at
                // the default again.
                quantities[slotId] = 0;
            } else {
                ghost.setItem(slotId, carried.copyWithCount(1));
                // The default applies only to an unset row; swapping the item keeps a quantity
                // already tuned.
                if (quantities[slotId] == 0) quantities[slotId] = 16; // sensible default
            }
            saveToStack(player);
            // Skipping super means the carried stack is never moved or consumed by a ghost click.
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click into the ghost area adds to the first empty filter.
        if (index >= ROWS) {
            Slot src = slots.get(index);
            if (src.hasItem()) {
                for (int i = 0; i < ROWS; i++) {
                    if (ghost.getItem(i).isEmpty()) {
                        ghost.setItem(i, src.getItem().copyWithCount(1));
                        if (quantities[i] == 0) quantities[i] = 16;
                        saveToStack(player);
                        break;
                    }
                }
            }
        }
        // Always returns EMPTY, which ends vanilla's shift-click loop. The source slot is never
        // changed; only a one-item copy is recorded.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes as soon as the opening hand no longer holds a clipboard.
        return player.getItemInHand(hand).is(MinecraftAIMod.CLIPBOARD.get());
    }

    private void loadFrom(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        ListTag list = tag.getList(TAG_ENTRIES, Tag.TAG_COMPOUND);
        // Entries beyond six are ignored. Because saving skips empty rows, saved filters reload
        // packed into the top rows.
        for (int i = 0; i < Math.min(ROWS, list.size()); i++) {
            CompoundTag e = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(e.getString("Id"));
            // An unparseable or unknown id leaves this row empty but keeps later entries at their
            // own index.
            if (id == null) continue;
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item == Items.AIR) continue;
            ghost.setItem(i, new ItemStack(item));
            // Qty is not clamped here, and a missing key reads as 0, so such a row shows its item
            // but is dropped on the next save.
            quantities[i] = e.getInt("Qty");
        }
    }

    private void saveToStack(Player player) {
        // Only the server copy of the stack is written; the client copy is never written here.
        if (player.level().isClientSide) return; // server-authoritative
        ItemStack stack = player.getItemInHand(hand);
        // If the hand no longer holds a clipboard, the edit stays in the menu and is never saved.
        if (!stack.is(MinecraftAIMod.CLIPBOARD.get())) return;
        ListTag list = new ListTag();
        for (int i = 0; i < ROWS; i++) {
            ItemStack g = ghost.getItem(i);
            if (g.isEmpty() || quantities[i] <= 0) continue;
            CompoundTag e = new CompoundTag();
            e.putString("Id", BuiltInRegistries.ITEM.getKey(g.getItem()).toString());
            e.putInt("Qty", quantities[i]);
            list.add(e);
        }
        // Replaces only the entries key, so other custom data on the clipboard is kept.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.put(TAG_ENTRIES, list));
    }

    /** Ghost slot: shows a filter icon, never moves real items in or out. */
    private static class GhostSlot extends Slot {
        GhostSlot(SimpleContainer inv, int slot, int x, int y) { super(inv, slot, x, y); }

        /**
         * Refusing place and pickup keeps vanilla transfers, including shift-click targeting, away
         * from the ghost container.
         */
        @Override public boolean mayPlace(ItemStack stack) { return false; }
        @Override public boolean mayPickup(Player player) { return false; }
    }
}
