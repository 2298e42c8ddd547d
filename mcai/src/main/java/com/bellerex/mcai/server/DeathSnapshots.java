/*
 * Keeps each player's last few deaths in world save data so an op can hand a lost inventory back.
 * Listener.onDeath calls capture on every server-side player death. capture appends the dimension,
 * block position, XP and every non-empty inventory slot to that player's list and trims it.
 * restoreNewest later reads the last entry, puts its items back and removes it. All state lives in
 * one CompoundTag keyed by player UUID, which save writes out once setDirty has marked it changed.
 */
package com.bellerex.mcai.server;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Rolling per-player death snapshots (last {@link #KEEP} deaths) — full inventory, position, XP.
 * Captured on any player death. {@code /rescue <player> died} restores the newest one.
 */
public class DeathSnapshots extends SavedData {
    private static final String DATA_NAME = "mcai_death_snapshots";
    /**
     * Each player's list is in death order, oldest first, so a fourth death drops index 0 and the
     * newest always sits at the end.
     */
    private static final int KEEP = 3;

    /**
     * Maps UUID strings to a ListTag of snapshot compounds; loading and saving each copy it under
     * the "Players" key.
     */
    private final CompoundTag byPlayer;

    public DeathSnapshots() {
        byPlayer = new CompoundTag();
    }

    private DeathSnapshots(CompoundTag tag) {
        byPlayer = tag.getCompound("Players").copy();
    }

    public static DeathSnapshots get(MinecraftServer server) {
        // Stored on the overworld's data storage under DATA_NAME, so every dimension shares one
        // instance; it starts empty on first use and is loaded from the save after that.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DeathSnapshots::new, (tag, provider) -> new DeathSnapshots(tag)),
                DATA_NAME);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.put("Players", byPlayer.copy());
        return tag;
    }

    public static class Listener {
        @SubscribeEvent
        public void onDeath(LivingDeathEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            if (player.level().isClientSide()) return;
            DeathSnapshots.get(player.server).capture(player);
        }
    }

    private void capture(ServerPlayer player) {
        CompoundTag snap = new CompoundTag();
        snap.putLong("Time", System.currentTimeMillis());
        snap.putString("Dim", player.level().dimension().location().toString());
        snap.putInt("X", player.blockPosition().getX());
        snap.putInt("Y", player.blockPosition().getY());
        snap.putInt("Z", player.blockPosition().getZ());
        snap.putInt("XpLevel", player.experienceLevel);
        snap.putFloat("XpProgress", player.experienceProgress);

        ListTag items = new ListTag();
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            CompoundTag slot = new CompoundTag();
            slot.putInt("Slot", i);
            // The slot index is stored beside each stack so a restore can try to put the item back
            // where it was.
            slot.put("Item", stack.save(player.registryAccess()));
            items.add(slot);
        }
        snap.put("Items", items);

        String key = player.getUUID().toString();
        // getList gives a new empty list for a player with no entry yet, which is why the list is
        // put back into byPlayer below.
        ListTag list = byPlayer.getList(key, Tag.TAG_COMPOUND);
        list.add(snap);
        while (list.size() > KEEP) {
            list.remove(0);
        }
        byPlayer.put(key, list);
        // Marks the data as changed so the new snapshot is written with the next world save.
        setDirty();
    }

    /**
     * Re-adds the player's newest snapshot to their inventory and consumes that snapshot.
     * Items that don't fit are dropped at the player's feet.
     */
    public String restoreNewest(ServerPlayer player) {
        UUID id = player.getUUID();
        ListTag list = byPlayer.getList(id.toString(), Tag.TAG_COMPOUND);
        if (list.isEmpty()) {
            return "No recorded deaths for " + player.getName().getString()
                    + " (recording started with this update).";
        }
        CompoundTag snap = list.getCompound(list.size() - 1); // restore newest

        ListTag items = snap.getList("Items", Tag.TAG_COMPOUND);
        int restored = 0;
        int dropped = 0;
        for (int i = 0; i < items.size(); i++) {
            CompoundTag slotTag = items.getCompound(i);
            ItemStack stack = ItemStack.parse(player.registryAccess(), slotTag.getCompound("Item"))
                    .orElse(ItemStack.EMPTY);
            if (stack.isEmpty()) continue;
            int slot = slotTag.getInt("Slot");
            // An item returns to its old slot only when that slot is empty; otherwise it goes
            // wherever Inventory.add finds room. Whatever is left of it is dropped and counted as
            // dropped rather than restored.
            if (player.getInventory().getItem(slot).isEmpty()) {
                player.getInventory().setItem(slot, stack);
            } else if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
                dropped++;
                continue;
            }
            restored++;
        }
        // Only the level is restored, and it is never lowered: a player at level 2 whose snapshot
        // says 10 ends at 10, while one already at 15 stays at 15.
        player.setExperienceLevels(Math.max(player.experienceLevel, snap.getInt("XpLevel")));
        list.remove(list.size() - 1); // restoring consumes that snapshot
        byPlayer.put(id.toString(), list);
        setDirty();
        return "Restored " + restored + " stacks to " + player.getName().getString()
                + (dropped > 0 ? " (" + dropped + " didn't fit and dropped at their feet)" : "")
                + ". Heads up: anything still lying at the death site is now a duplicate.";
    }
}
