// Stand-in for Minecraft 1.21.1 (net.minecraft.client.multiplayer.ClientPacketListener, with NeoForge 21.1's hasChannel): a plain working replacement; the real game supplies this class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** The client's connection. In the one-JVM stand-in, what it sends runs on the server at once. */
public class ClientPacketListener {
    /** Runs a command (without the slash) for the player on the server; the host may replace it. */
    public static BiConsumer<ServerPlayer, String> commandHandler =
            (player, command) -> player.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    /** Delivers a chat line from the player to the server; the host may replace it (e.g. to fire ServerChatEvent). */
    public static BiConsumer<ServerPlayer, String> chatHandler =
            (player, message) -> System.out.println("[CHAT] <" + player.getGameProfile().getName() + "> " + message);

    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;
    private final List<String> sentCommands = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public void sendCommand(String command) {
        sentCommands.add(command);
        commandHandler.accept(serverPlayer, command);
    }

    public void sendChat(String message) {
        chatHandler.accept(serverPlayer, message);
    }

    /** Stand-in: the commands sent through this connection, in order. */
    public List<String> getSentCommands() { return List.copyOf(sentCommands); }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return NetworkRegistry.hasChannel(type); }

    public boolean hasChannel(ResourceLocation id) { return NetworkRegistry.hasChannel(id); }

    public ClientLevel getLevel() { return minecraft.level; }

    public RegistryAccess registryAccess() { return serverPlayer.registryAccess(); }
}
