// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /**
     * The client menu predicts the click, as the real game does, on the inventory it shares with the
     * server player (restored afterwards); the server's menu applies it; the client menu then copies
     * its slots and carried stack.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        ServerPlayer sp = ((LocalPlayer) player).serverPlayer();
        AbstractContainerMenu server = sp.containerMenu;
        AbstractContainerMenu client = player.containerMenu;
        if (server == null || server.containerId != containerId) return;
        if (client != null && client != server && client.containerId == containerId) {
            Inventory inventory = player.getInventory();
            List<ItemStack> before = new ArrayList<>();
            for (int i = 0; i < inventory.getContainerSize(); i++) before.add(inventory.getItem(i).copy());
            client.clicked(slotId, mouseButton, clickType, player);
            for (int i = 0; i < before.size(); i++) inventory.setItem(i, before.get(i));
        }
        server.clicked(slotId, mouseButton, clickType, sp);
        server.broadcastChanges();
        if (client != null && client != server && client.containerId == containerId) {
            for (int i = 0; i < Math.min(client.slots.size(), server.slots.size()); i++) {
                var slot = client.slots.get(i);
                // Player inventory slots are the server's inventory already (LocalPlayer shares it).
                if (slot.container != player.getInventory()) slot.set(server.slots.get(i).getItem().copy());
            }
            client.setCarried(server.getCarried().copy());
        }
    }
}
