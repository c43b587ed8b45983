/*
 * A record of an upgrade id and an ownership flag for Minecraft's custom payload networking. TYPE
 * registers it under the skillsui:upgrade_owned id. CODEC writes the id as a UTF-8 string and then
 * the boolean, and reads them back in that same order into the canonical constructor.
 */
package com.belberio.skillsui;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Tells the client whether the player owns the given upgrade.
public record UpgradeOwnedPayload(String upgradeId, boolean owned) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<UpgradeOwnedPayload> TYPE =
			new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("skillsui", "upgrade_owned"));

	public static final StreamCodec<RegistryFriendlyByteBuf, UpgradeOwnedPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8,
			UpgradeOwnedPayload::upgradeId,
			ByteBufCodecs.BOOL,
			UpgradeOwnedPayload::owned,
			UpgradeOwnedPayload::new
	);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
