// Stand-in for Minecraft (not the game): advancements added/removed and progress changed, sent to the client (reset: start from nothing).
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ClientboundUpdateAdvancementsPacket(boolean reset, List<AdvancementHolder> added, Set<Identifier> removed,
        Map<Identifier, AdvancementProgress> progress) implements Packet<Object> {
}
