// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.network.registration.NetworkRegistry): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The table of payload types registered through PayloadRegistrar, by id and direction. */
public final class NetworkRegistry {
    /** Which side receives a payload. */
    public enum Direction { TO_SERVER, TO_CLIENT }

    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            String version, boolean optional) {}

    private static final Map<ResourceLocation, Entry<?>> TO_SERVER = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(Direction dir, Entry<T> entry) {
        Map<ResourceLocation, Entry<?>> table = dir == Direction.TO_SERVER ? TO_SERVER : TO_CLIENT;
        if (table.putIfAbsent(entry.type().id(), entry) != null) {
            throw new IllegalStateException("Payload " + entry.type().id() + " is already registered");
        }
    }

    /** Whether any side has a handler for this payload type. */
    public static boolean hasChannel(CustomPacketPayload.Type<?> type) { return hasChannel(type.id()); }

    public static boolean hasChannel(ResourceLocation id) {
        return TO_SERVER.containsKey(id) || TO_CLIENT.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends CustomPacketPayload> Entry<T> get(Direction dir, CustomPacketPayload.Type<T> type) {
        return (Entry<T>) (dir == Direction.TO_SERVER ? TO_SERVER : TO_CLIENT).get(type.id());
    }

    /** Stand-in hook for tests: forget every registration. */
    public static void clear() {
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }
}
