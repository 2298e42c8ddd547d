// Stand-in for Minecraft 1.21.1: plain replacement (messages go to stdout); the real game supplies this class.
package net.minecraft.server.level;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    /** Stand-in hook: the client view sets this to open the screen for a menu the server opened. */
    public interface MenuOpenListener {
        /** extraData is what the opener wrote into the open packet's buffer, or null for a plain menu. */
        void onOpen(ServerPlayer player, AbstractContainerMenu menu, Component title, @Nullable byte[] extraData);
    }

    @Nullable public static MenuOpenListener menuOpenListener;

    public final MinecraftServer server;
    private int containerCounter;
    /**
     * Every player starts at op level 4 here, so any permission check passes until it is lowered.
     */
    private int permissionLevel = 4;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public int getPermissionLevel() { return permissionLevel; }
    /** Stand-in: the op level this player holds (the real game reads the server's ops list). */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    @Override
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        System.out.println((overlay ? "[ACTION BAR] " : "[CHAT] ") + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return true; }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        setLevel(level);
        moveTo(x, y, z, yRot, xRot);
    }

    public void setExperienceLevels(int level) { this.experienceLevel = Math.max(0, level); }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, null); }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        byte[] data = null;
        if (extraDataWriter != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
            extraDataWriter.accept(buf);
            data = new byte[buf.readableBytes()];
            buf.readBytes(data);
        }
        containerMenu = menu;
        if (menuOpenListener != null) menuOpenListener.onOpen(this, menu, provider.getDisplayName(), data);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void die(DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (!dead || wasDead) return;
        setLastDeathLocation(Optional.of(GlobalPos.of(level().dimension(), blockPosition())));
        // The game broadcasts a death message to every player when the game rule allows it; this
        // only prints a fixed line to stdout.
        System.out.println("[CHAT] " + getName().getString() + " died");
    }

    /** Stand-in for the respawn screen: twenty ticks after death the player is back at spawn, with no experience. */
    @Override
    protected void tickDeath() {
        if (++deathTime < 20) return;
        dead = false;
        deathTime = 0;
        experienceLevel = 0;
        experienceProgress = 0.0F;
        totalExperience = 0;
        setHealth(getMaxHealth());
        getFoodData().setFoodLevel(20);
        BlockPos spawn = serverLevel().getSharedSpawnPos();
        teleportTo(serverLevel(), spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, getYRot(), getXRot());
    }
}
