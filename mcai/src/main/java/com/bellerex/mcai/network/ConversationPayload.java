package com.bellerex.mcai.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Player started or ended a conversation with an agent. Server uses this to hold the
 * agent in place while talking and apply a light relationship boost on close.
 */
public record ConversationPayload(UUID entityId, boolean start) implements CustomPacketPayload {

    /**
     * The id "mcai:conversation" must match on both sides. start=true creates or refreshes a lock,
     * and start=false releases it.
     */
    public static final Type<ConversationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mcai", "conversation"));

    /**
     * Wire order is the UUID followed by a single boolean.
     */
    public static final StreamCodec<ByteBuf, ConversationPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, ConversationPayload::entityId,
            ByteBufCodecs.BOOL, ConversationPayload::start,
            ConversationPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
