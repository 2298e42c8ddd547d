/*
 * Carries a clipboard row index and quantity, and applies it on the receiving side. handle defers
 * the work to the main thread, then passes it to the player's open ClipboardMenu, whose
 * setQuantity ignores rows outside 0..5, clamps the quantity to 0..1024 and saves only on the
 * server.
 */
package com.bellerex.mcai.network;

import com.bellerex.mcai.menu.ClipboardMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClipboardQtyPayload(int row, int qty) implements CustomPacketPayload {

    public static final Type<ClipboardQtyPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mcai", "clipboard_qty"));

    /**
     * Both fields are VarInts, so negative values still decode; range checks happen only in
     * setQuantity.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClipboardQtyPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ClipboardQtyPayload::row,
            ByteBufCodecs.VAR_INT, ClipboardQtyPayload::qty,
            ClipboardQtyPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ClipboardQtyPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            AbstractContainerMenu menu = context.player().containerMenu;
            // A payload that arrives after the menu was closed or replaced is dropped silently.
            if (menu instanceof ClipboardMenu cm) {
                cm.setQuantity(payload.row(), payload.qty(), context.player());
            }
        });
    }
}
