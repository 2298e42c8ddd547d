// Stand-in for Minecraft 1.21.1 (net.minecraft.server.players.PlayerList): a plain working replacement; the real game supplies this class.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The players online. */
public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
    @Nullable public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Stand-in for the login path: the player joins the list and its level. */
    public void placeNewPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        player.serverLevel().addNewPlayer(player);
    }

    /** Sends the message to every player (each prints it); with nobody online the console prints it. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        if (players.isEmpty()) System.out.println((overlay ? "[ACTION BAR] " : "[CHAT] ") + message.getString());
        for (ServerPlayer p : players) p.sendSystemMessage(message, overlay);
    }
}
