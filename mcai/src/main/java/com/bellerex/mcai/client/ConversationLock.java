/*
 * Sends small client-to-server packets about an NPC conversation. Begin and end share one private
 * sender that flags the start or finish of a conversation, while the bind and emote helpers each
 * send their own payload. Every packet is keyed by the target's entity UUID. Nothing is sent when
 * the target or its text is missing, when there is no connection, or when the server has not
 * registered that payload's channel.
 */
package com.bellerex.mcai.client;

import com.bellerex.mcai.network.BindPayload;
import com.bellerex.mcai.network.ConversationPayload;
import com.bellerex.mcai.network.EmotePayload;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client helpers for NPC conversation locking. */
public final class ConversationLock {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftAIClient.MOD_ID);

    private ConversationLock() {}

    public static void begin(CharacterTarget target) {
        send(target, true);
    }

    public static void end(CharacterTarget target) {
        send(target, false);
    }

    /**
     * Begin passes true and end passes false, so one method builds both forms of the conversation
     * packet.
     */
    private static void send(CharacterTarget target, boolean start) {
        if (target == null) return;
        try {
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            // The channel check means a server without this networking simply receives nothing
            // instead of an unknown packet.
            if (connection == null || !connection.hasChannel(ConversationPayload.TYPE)) return;
            PacketDistributor.sendToServer(
                    new ConversationPayload(UUID.fromString(target.entityUuid()), start));
        } catch (Exception e) {
            // A target UUID string that UUID.fromString cannot parse throws here; that and any
            // send failure are only logged at debug level.
            LOGGER.debug("Conversation lock unavailable: {}", e.getMessage());
        }
    }

    /** Ask the server to bind a woken villager under the given display name. */
    public static void sendBind(CharacterTarget target, String displayName) {
        // A blank name is rejected before any connection lookup is done.
        if (target == null || displayName == null || displayName.isBlank()) return;
        try {
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            if (connection == null || !connection.hasChannel(BindPayload.TYPE)) return;
            PacketDistributor.sendToServer(
                    new BindPayload(UUID.fromString(target.entityUuid()), displayName));
        } catch (Exception e) {
            LOGGER.debug("Bind unavailable: {}", e.getMessage());
        }
    }

    /** Ask the server to play an emote on the NPC. */
    public static void sendEmote(CharacterTarget target, String emote) {
        if (target == null || emote == null || emote.isBlank()) return;
        try {
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            if (connection == null || !connection.hasChannel(EmotePayload.TYPE)) return;
            PacketDistributor.sendToServer(
                    new EmotePayload(UUID.fromString(target.entityUuid()), emote));
        } catch (Exception e) {
            LOGGER.debug("Emote unavailable: {}", e.getMessage());
        }
    }
}
