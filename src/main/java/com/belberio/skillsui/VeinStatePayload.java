/*
 * A record pairing an upgrade id with an enabled flag for Minecraft's custom payload networking.
 * TYPE names it skillsui:vein_state, and CODEC writes the string and then the boolean. The record
 * is rebuilt from them in the same order, so the two field codecs must stay listed in constructor
 * order.
 */
package com.belberio.skillsui;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Carries the enabled state of a toggleable upgrade.
public record VeinStatePayload(String upgradeId, boolean enabled) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<VeinStatePayload> TYPE =
			new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("skillsui", "vein_state"));

	public static final StreamCodec<RegistryFriendlyByteBuf, VeinStatePayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8,
			VeinStatePayload::upgradeId,
			ByteBufCodecs.BOOL,
			VeinStatePayload::enabled,
			VeinStatePayload::new
	);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
