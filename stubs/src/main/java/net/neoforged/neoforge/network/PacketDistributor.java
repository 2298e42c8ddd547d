// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.network;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * In the one-JVM stand-in game a send encodes the payload with its StreamCodec, decodes the bytes
 * again and runs the server's handler right away, with the server's first player as the sender.
 */
public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger("neoforge");

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Needs a server running in this JVM with a player on it; NeoForge's sendToServer instead
        // writes to the client's own connection and needs no local server.
        if (server == null) throw new IllegalStateException("No server is running to send " + payload.type().id() + " to");
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) throw new IllegalStateException("No player on the server to send " + payload.type().id() + " as");
        deliver(server, players.get(0), payload);
        for (CustomPacketPayload p : payloads) deliver(server, players.get(0), p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(MinecraftServer server, Player player, T payload) {
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        NetworkRegistry.Entry<T> entry = NetworkRegistry.get(type);
        if (entry == null) throw new UnsupportedOperationException("Payload " + type.id() + " has no server handler");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        try {
            entry.codec().encode(buf, payload);
            T decoded = entry.codec().decode(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + type.id() + " left " + buf.readableBytes() + " bytes unread");
            }
            entry.handler().handle(decoded, new Context(player));
        } finally {
            buf.release();
        }
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Failed to process a payload's work", e);
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
