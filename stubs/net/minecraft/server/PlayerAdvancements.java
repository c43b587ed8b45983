// Stand-in for Minecraft (not the game): one player's advancement progress; changes go to the client on flushDirty.
package net.minecraft.server;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private final Set<AdvancementHolder> dirty = new LinkedHashSet<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> {
            AdvancementProgress started = new AdvancementProgress();
            started.update(h.value().requirements());
            return started;
        });
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        // Only records the criterion; Minecraft's award also gives the rewards, and may announce
        // the advancement in chat, when this completes it.
        return markDirty(holder, getOrStartProgress(holder).grantProgress(criterion));
    }

    public boolean revoke(AdvancementHolder holder, String criterion) {
        return markDirty(holder, getOrStartProgress(holder).revokeProgress(criterion));
    }

    private boolean markDirty(AdvancementHolder holder, boolean changed) {
        if (changed) dirty.add(holder);
        return changed;
    }

    /** Sends the progress changed since the last send. */
    public void flushDirty(ServerPlayer player, boolean showAdvancements) {
        // The showAdvancements argument is ignored in this stub.
        if (!dirty.isEmpty()) send(player, false, List.of(), dirty);
    }

    /** Host: on join, every advancement and all its progress. */
    public void sendAll(ServerPlayer player, Collection<AdvancementHolder> all) {
        send(player, true, List.copyOf(all), all);
    }

    private void send(ServerPlayer player, boolean reset, List<AdvancementHolder> added, Collection<AdvancementHolder> changed) {
        Map<Identifier, AdvancementProgress> sent = new LinkedHashMap<>();
        for (AdvancementHolder holder : changed) sent.put(holder.id(), getOrStartProgress(holder).copy());
        dirty.clear();
        player.connection.send(new ClientboundUpdateAdvancementsPacket(reset, added, Set.of(), sent));
    }
}
