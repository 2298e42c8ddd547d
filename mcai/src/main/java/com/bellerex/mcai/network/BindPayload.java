package com.bellerex.mcai.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Names an agent entity. The server sets the display name as the entity's visible custom name,
 * makes it persistent and adds the "mcai_waker" entity tag.
 */
public record BindPayload(UUID entityId, String displayName) implements CustomPacketPayload {

    /**
     * The id "mcai:bind" must match on both client and server for the payload to be routed.
     */
    public static final Type<BindPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mcai", "bind"));

    /**
     * Wire order is the UUID followed by the UTF-8 name, matching the record's constructor order.
     */
    public static final StreamCodec<ByteBuf, BindPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, BindPayload::entityId,
            ByteBufCodecs.STRING_UTF8, BindPayload::displayName,
            BindPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
