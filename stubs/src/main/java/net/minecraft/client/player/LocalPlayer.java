// Stand-in for Minecraft 1.21.1 (net.minecraft.client.player.LocalPlayer): a plain working replacement; the real game supplies this class.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The client's player. In the one-JVM stand-in it mirrors the server player: position, look,
 * health, food, inventory and sneaking are read from it, and messages are shown through it.
 */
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

    /** Copies the server player's state into this entity's own fields (run every client tick). */
    public void syncFromServer() {
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        setShiftKeyDown(serverPlayer.isShiftKeyDown());
        experienceLevel = serverPlayer.experienceLevel;
        totalExperience = serverPlayer.totalExperience;
        experienceProgress = serverPlayer.experienceProgress;
        setCustomName(serverPlayer.getCustomName());
    }

    @Override public Vec3 position() { return serverPlayer == null ? super.position() : serverPlayer.position(); }
    @Override public double getX() { return serverPlayer == null ? super.getX() : serverPlayer.getX(); }
    @Override public double getY() { return serverPlayer == null ? super.getY() : serverPlayer.getY(); }
    @Override public double getZ() { return serverPlayer == null ? super.getZ() : serverPlayer.getZ(); }
    @Override public BlockPos blockPosition() { return serverPlayer == null ? super.blockPosition() : serverPlayer.blockPosition(); }
    @Override public float getYRot() { return serverPlayer == null ? super.getYRot() : serverPlayer.getYRot(); }
    @Override public float getXRot() { return serverPlayer == null ? super.getXRot() : serverPlayer.getXRot(); }
    @Override public Direction getDirection() { return serverPlayer == null ? super.getDirection() : serverPlayer.getDirection(); }
    @Override public Vec3 getLookAngle() { return serverPlayer == null ? super.getLookAngle() : serverPlayer.getLookAngle(); }
    @Override public boolean isShiftKeyDown() { return serverPlayer == null ? super.isShiftKeyDown() : serverPlayer.isShiftKeyDown(); }

    @Override public float getHealth() { return serverPlayer == null ? super.getHealth() : serverPlayer.getHealth(); }
    @Override public float getMaxHealth() { return serverPlayer == null ? super.getMaxHealth() : serverPlayer.getMaxHealth(); }
    @Override public boolean isAlive() { return serverPlayer == null ? super.isAlive() : serverPlayer.isAlive(); }
    @Override public FoodData getFoodData() { return serverPlayer == null ? super.getFoodData() : serverPlayer.getFoodData(); }
    @Override public Inventory getInventory() { return serverPlayer == null ? super.getInventory() : serverPlayer.getInventory(); }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return serverPlayer == null ? super.getItemBySlot(slot) : serverPlayer.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (serverPlayer == null) super.setItemSlot(slot, stack); else serverPlayer.setItemSlot(slot, stack); }
    @Override public Iterable<ItemStack> getArmorSlots() { return serverPlayer == null ? super.getArmorSlots() : serverPlayer.getArmorSlots(); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        serverPlayer.displayClientMessage(message, actionBar);
    }

    /** Closes the open menu on both sides, then the screen. */
    @Override
    public void closeContainer() {
        if (serverPlayer.containerMenu != null) serverPlayer.closeContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }

    public boolean isLocalPlayer() { return true; }
}
