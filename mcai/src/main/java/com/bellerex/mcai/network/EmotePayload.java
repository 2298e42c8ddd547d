/*
 * Carries an agent's UUID and an emote name for the server to act out. The server handler plays a
 * sound for each known name, adds particles for "happy" and "celebrate", and does nothing for any
 * other name.
 */
package com.bellerex.mcai.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record EmotePayload(UUID entityId, String emote) implements CustomPacketPayload {

    public static final Type<EmotePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mcai", "emote"));

    /**
     * Encodes the UUID first, then the name as a UTF-8 string.
     */
    public static final StreamCodec<ByteBuf, EmotePayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, EmotePayload::entityId,
            ByteBufCodecs.STRING_UTF8, EmotePayload::emote,
            EmotePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
