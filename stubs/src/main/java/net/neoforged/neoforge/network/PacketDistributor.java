// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.network.PacketDistributor): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.network;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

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
 * Sends payloads. In the one-JVM stand-in game a "send" encodes the payload with its StreamCodec,
 * decodes the bytes again and runs the receiving side's handler right away.
 */
public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger("neoforge");

    private PacketDistributor() {}

    /** Client to server: the sender is the server's (single-player) player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) throw new IllegalStateException("No server is running to send " + payload.type().id() + " to");
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) throw new IllegalStateException("No player on the server to send " + payload.type().id() + " as");
        ServerPlayer sender = players.get(0);
        deliver(NetworkRegistry.Direction.TO_SERVER, server, sender, payload);
        for (CustomPacketPayload p : payloads) deliver(NetworkRegistry.Direction.TO_SERVER, server, sender, p);
    }

    /** Server to client: handled with the given player as the receiving side's player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = player.getServer();
        deliver(NetworkRegistry.Direction.TO_CLIENT, server, player, payload);
        for (CustomPacketPayload p : payloads) deliver(NetworkRegistry.Direction.TO_CLIENT, server, player, p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(NetworkRegistry.Direction dir, MinecraftServer server,
                                                                Player player, T payload) {
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        NetworkRegistry.Entry<T> entry = NetworkRegistry.get(dir, type);
        if (entry == null) throw new UnsupportedOperationException("Payload " + type.id() + " has no " + dir + " handler");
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
            return enqueueWork(() -> { task.run(); return null; });
        }

        @Override
        public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
            try {
                return CompletableFuture.completedFuture(task.get());
            } catch (RuntimeException e) {
                LOGGER.error("Failed to process a payload's work", e);
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
