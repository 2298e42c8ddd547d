// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

/** Mirrors the server player: position, look and sneaking copied each tick, health, food and inventory read live. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    protected final Minecraft minecraft;
    public final ClientPacketListener connection;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, ServerPlayer serverPlayer) {
        super(level, serverPlayer.blockPosition(), serverPlayer.getYRot(), serverPlayer.getGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.getId());
        syncFromServer();
    }

    /** Stand-in: the server player this client player mirrors. */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    public void syncFromServer() {
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        setShiftKeyDown(serverPlayer.isShiftKeyDown());
        experienceLevel = serverPlayer.experienceLevel;
    }

    // The super constructor asks for the max health before serverPlayer is set.
    @Override public float getMaxHealth() { return serverPlayer == null ? super.getMaxHealth() : serverPlayer.getMaxHealth(); }
    @Override public float getHealth() { return serverPlayer.getHealth(); }
    @Override public boolean isAlive() { return serverPlayer.isAlive(); }
    @Override public FoodData getFoodData() { return serverPlayer.getFoodData(); }
    @Override public Inventory getInventory() { return serverPlayer.getInventory(); }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return serverPlayer.getItemBySlot(slot); }
    @Override public Iterable<ItemStack> getArmorSlots() { return serverPlayer.getArmorSlots(); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        serverPlayer.displayClientMessage(message, actionBar);
    }

    /** Closes the open menu on both sides, then the screen. */
    @Override
    public void closeContainer() {
        if (serverPlayer.containerMenu != null) serverPlayer.closeContainer();
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
