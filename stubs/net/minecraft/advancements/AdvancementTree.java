// Stand-in for Minecraft (not the game): the advancements linked to their parents; nodes() lists parents before children.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import org.slf4j.LoggerFactory;

public class AdvancementTree {
    private final Map<Identifier, AdvancementNode> nodes = new LinkedHashMap<>();

    /** Adds each advancement once its parent is in; one whose parent never comes is left out and logged. */
    public void addAll(Collection<AdvancementHolder> holders) {
        List<AdvancementHolder> left = new ArrayList<>(holders);
        while (left.removeIf(this::tryAdd)) {
            // each pass adds those whose parent is in by now
        }
        if (!left.isEmpty()) {
            LoggerFactory.getLogger(AdvancementTree.class).warn("Advancements without their parent left out: {}",
                    left.stream().map(AdvancementHolder::id).toList());
        }
    }

    private boolean tryAdd(AdvancementHolder holder) {
        AdvancementNode parent = holder.value().parent().map(nodes::get).orElse(null);
        if (parent == null && holder.value().parent().isPresent()) return false;
        nodes.put(holder.id(), new AdvancementNode(holder, parent));
        return true;
    }

    public AdvancementNode get(Identifier id) {
        return nodes.get(id);
    }

    public List<AdvancementNode> roots() {
        return nodes.values().stream().filter(node -> node.parent() == null).toList();
    }

    public Collection<AdvancementNode> nodes() {
        return Collections.unmodifiableCollection(nodes.values());
    }

    public void clear() {
        nodes.clear();
    }
}
