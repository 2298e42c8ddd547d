// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The payload types registered through PayloadRegistrar (all client-to-server), by id. */
public final class NetworkRegistry {
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<ResourceLocation, Entry<?>> TO_SERVER = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    static void register(Entry<?> entry) {
        if (TO_SERVER.putIfAbsent(entry.type().id(), entry) != null) {
            throw new IllegalStateException("Payload " + entry.type().id() + " is already registered");
        }
    }

    public static boolean hasChannel(CustomPacketPayload.Type<?> type) { return hasChannel(type.id()); }

    /**
     * Checks only what was registered; NeoForge's hasChannel takes a connection and asks whether
     * that connection's other side accepts the payload.
     */
    public static boolean hasChannel(ResourceLocation id) { return TO_SERVER.containsKey(id); }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends CustomPacketPayload> Entry<T> get(CustomPacketPayload.Type<T> type) {
        return (Entry<T>) TO_SERVER.get(type.id());
    }
}
