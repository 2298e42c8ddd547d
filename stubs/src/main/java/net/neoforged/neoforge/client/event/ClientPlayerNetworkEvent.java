// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.client.event;

import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

/** Fired on NeoForge.EVENT_BUS when the client player joins or leaves a world. */
public abstract class ClientPlayerNetworkEvent extends Event {
    @Nullable private final MultiPlayerGameMode gameMode;
    @Nullable private final LocalPlayer player;
    @Nullable private final ClientPacketListener connection;

    protected ClientPlayerNetworkEvent(@Nullable MultiPlayerGameMode gameMode, @Nullable LocalPlayer player, @Nullable ClientPacketListener connection) {
        this.gameMode = gameMode;
        this.player = player;
        this.connection = connection;
    }

    @Nullable public MultiPlayerGameMode getMultiPlayerGameMode() { return gameMode; }
    @Nullable public LocalPlayer getPlayer() { return player; }
    @Nullable public ClientPacketListener getConnection() { return connection; }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(MultiPlayerGameMode gameMode, LocalPlayer player, ClientPacketListener connection) {
            super(gameMode, player, connection);
        }
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable MultiPlayerGameMode gameMode, @Nullable LocalPlayer player, @Nullable ClientPacketListener connection) {
            super(gameMode, player, connection);
        }
    }
}
