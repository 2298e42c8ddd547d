// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.network.registration.PayloadRegistrar): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types with their codec and handler; each call records them in NetworkRegistry. */
public class PayloadRegistrar {
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) { this(version, false); }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar optional() { return new PayloadRegistrar(version, true); }

    public PayloadRegistrar versioned(String version) { return new PayloadRegistrar(version, optional); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        NetworkRegistry.register(NetworkRegistry.Direction.TO_SERVER,
                new NetworkRegistry.Entry<>(type, reader, handler, version, optional));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        NetworkRegistry.register(NetworkRegistry.Direction.TO_CLIENT,
                new NetworkRegistry.Entry<>(type, reader, handler, version, optional));
        return this;
    }
}
