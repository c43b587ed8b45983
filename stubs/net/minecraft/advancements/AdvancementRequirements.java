// Stand-in for Minecraft (not the game): the groups of criteria an advancement needs; one done criterion in every group completes it.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    /** Every criterion in its own group: all are needed. */
    public static AdvancementRequirements allOf(Collection<String> names) {
        return new AdvancementRequirements(names.stream().map(List::of).toList());
    }

    /** The number of groups. */
    public int size() {
        return requirements.size();
    }

    public boolean test(Predicate<String> done) {
        return !requirements.isEmpty() && count(done) == size();
    }

    /** The number of groups with a done criterion. */
    public int count(Predicate<String> done) {
        return (int) requirements.stream().filter(group -> group.stream().anyMatch(done)).count();
    }

    public Set<String> names() {
        Set<String> names = new LinkedHashSet<>();
        requirements.forEach(names::addAll);
        return names;
    }
}
