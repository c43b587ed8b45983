// Stand-in for Minecraft (not the game): the client's copy of the advancement tree and progress.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;

public class ClientAdvancements {
    private final AdvancementTree tree = new AdvancementTree();
    private final Map<Identifier, AdvancementProgress> progress = new LinkedHashMap<>();
    private Listener listener;
    private AdvancementHolder selectedTab;
    private int nextRow;

    public AdvancementTree getTree() {
        return tree;
    }

    public void update(ClientboundUpdateAdvancementsPacket packet) {
        if (packet.reset()) {
            tree.clear();
            progress.clear();
            if (listener != null) listener.onAdvancementsCleared();
        }
        tree.addAll(packet.added());
        Set<AdvancementNode> added = new HashSet<>();
        for (AdvancementHolder holder : packet.added()) {
            if (tree.get(holder.id()) != null) added.add(tree.get(holder.id()));
        }
        // Every root is laid out here; Minecraft runs its TreeNodePosition layout only on roots
        // that have a display, and that layout centres a parent between its children instead of
        // putting it on its first child's row.
        for (AdvancementNode root : tree.roots()) {
            nextRow = 0;
            layout(root, 0);
        }
        announce(added::contains);
        // Progress is stored and passed to the listener only; Minecraft's client also shows a
        // toast when a displayed advancement becomes newly done.
        packet.progress().forEach((id, value) -> {
            AdvancementNode node = tree.get(id);
            if (node == null) return;
            value.update(node.advancement().requirements());
            progress.put(id, value);
            if (listener != null) listener.onUpdateAdvancementProgress(node, value);
        });
    }

    // A plain tree layout: depth is x; a node takes the row of its first child, a leaf the next free row.
    private void layout(AdvancementNode node, int depth) {
        int row = nextRow;
        node.advancement().display().ifPresent(display -> display.setLocation(depth, row));
        if (node.children().isEmpty()) nextRow++;
        for (AdvancementNode child : node.children()) layout(child, depth + 1);
    }

    // Tells the listener of the matching nodes, each parent before its children.
    private void announce(Predicate<AdvancementNode> which) {
        if (listener == null) return;
        for (AdvancementNode root : tree.roots()) announce(root, which);
    }

    private void announce(AdvancementNode node, Predicate<AdvancementNode> which) {
        if (which.test(node)) {
            if (node.parent() == null) listener.onAddAdvancementRoot(node);
            else listener.onAddAdvancementTask(node);
        }
        for (AdvancementNode child : node.children()) announce(child, which);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener == null) return;
        announce(node -> true);
        progress.forEach((id, value) -> listener.onUpdateAdvancementProgress(tree.get(id), value));
        listener.onSelectedTabChanged(selectedTab);
    }

    // tellServer would report the opened tab; this host's server has no use for it.
    public void setSelectedTab(AdvancementHolder holder, boolean tellServer) {
        selectedTab = holder;
        if (listener != null) listener.onSelectedTabChanged(holder);
    }

    public interface Listener {
        void onAddAdvancementRoot(AdvancementNode root);

        void onRemoveAdvancementRoot(AdvancementNode root);

        void onAddAdvancementTask(AdvancementNode task);

        void onRemoveAdvancementTask(AdvancementNode task);

        void onUpdateAdvancementProgress(AdvancementNode node, AdvancementProgress progress);

        void onSelectedTabChanged(AdvancementHolder tab);

        void onAdvancementsCleared();
    }
}
