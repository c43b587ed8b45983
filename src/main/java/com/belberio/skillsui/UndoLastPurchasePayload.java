/*
 * Network payload that carries a single upgrade id string under the skillsui:undo_last_purchase
 * type. The codec writes that one field as UTF-8 and rebuilds the record from it, so both sides
 * must use this same codec.
 */
package com.belberio.skillsui;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record UndoLastPurchasePayload(String upgradeId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UndoLastPurchasePayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("skillsui", "undo_last_purchase")
    );

    /**
     * composite pairs each codec with its getter in constructor order. Adding a record component
     * needs another codec and getter pair here, or encoding and decoding fall out of step.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UndoLastPurchasePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, UndoLastPurchasePayload::upgradeId,
            UndoLastPurchasePayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
