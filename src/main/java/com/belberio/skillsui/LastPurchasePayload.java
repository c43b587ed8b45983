/*
 * Defines the network payload that carries a list of upgrade id strings on the
 * skillsui:last_purchase channel. The client receiver in SkillsUiClient replaces its stored
 * last-purchase list with each payload's list.
 */
package com.belberio.skillsui;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

@SuppressWarnings("all")
public record LastPurchasePayload(List<String> upgradeIds) implements CustomPacketPayload {
    /**
     * type() returns this value, so the networking layer routes this payload by the
     * skillsui:last_purchase id.
     */
    public static final CustomPacketPayload.Type<LastPurchasePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("skillsui", "last_purchase"));

    /**
     * Writes the list as a count followed by each UTF-8 string, and decoding passes the rebuilt
     * list to the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LastPurchasePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LastPurchasePayload::upgradeIds,
            LastPurchasePayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
