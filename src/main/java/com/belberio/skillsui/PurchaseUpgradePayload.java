/*
 * Defines the network payload that requests a purchase of one upgrade, naming its id and a
 * requested tier count, on the skillsui:purchase_upgrade channel. The codec and the record
 * components must stay in matching order for encoding and decoding to agree.
 */
package com.belberio.skillsui;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

@SuppressWarnings("all")
public record PurchaseUpgradePayload(String upgradeId, int requestedTiers) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PurchaseUpgradePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("skillsui", "purchase_upgrade"));

    /**
     * Encodes the id string first and then the tier count as a VarInt, and decodes them in the
     * same order into the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PurchaseUpgradePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PurchaseUpgradePayload::upgradeId,
            ByteBufCodecs.VAR_INT, PurchaseUpgradePayload::requestedTiers,
            PurchaseUpgradePayload::new
    );

    /**
     * Shorthand for a request whose requestedTiers is 0.
     */
    public PurchaseUpgradePayload(String upgradeId) {
        this(upgradeId, 0);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
