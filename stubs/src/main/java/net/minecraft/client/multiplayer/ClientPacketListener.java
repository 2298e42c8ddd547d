// Stand-in for Minecraft 1.21.1 (with NeoForge 21.1's hasChannel): plain replacement; the real game supplies this class.
package net.minecraft.client.multiplayer;

import java.util.function.BiConsumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** What the client sends runs on the server at once. */
public class ClientPacketListener {
    /** The host sets it to fire ServerChatEvent. */
    public static BiConsumer<ServerPlayer, String> chatHandler =
            (player, message) -> System.out.println("[CHAT] <" + player.getGameProfile().getName() + "> " + message);

    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    public void sendCommand(String command) {
        serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }

    public void sendChat(String message) { chatHandler.accept(serverPlayer, message); }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return NetworkRegistry.hasChannel(type); }
}
