// Stand-in for Minecraft (not the game): which criteria of one advancement a player has done.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());

    /** Follows the advancement's requirements: criteria it no longer names are dropped, new ones start not done. */
    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        criteria.keySet().retainAll(requirements.names());
        requirements.names().forEach(name -> criteria.putIfAbsent(name, new CriterionProgress()));
    }

    /** True when the criterion exists and was not done yet. */
    public boolean grantProgress(String name) {
        return set(name, true);
    }

    /** True when the criterion exists and was done. */
    public boolean revokeProgress(String name) {
        return set(name, false);
    }

    private boolean set(String name, boolean done) {
        CriterionProgress criterion = criteria.get(name);
        if (criterion == null || criterion.done == done) return false;
        criterion.done = done;
        return true;
    }

    public boolean isDone() {
        return requirements.test(this::isCriterionDone);
    }

    /** Done groups / groups. */
    public float getPercent() {
        return requirements.size() == 0 ? 0.0F : (float) requirements.count(this::isCriterionDone) / requirements.size();
    }

    private boolean isCriterionDone(String name) {
        CriterionProgress criterion = criteria.get(name);
        return criterion != null && criterion.done;
    }

    /** Null for a name the advancement does not have. */
    public CriterionProgress getCriterion(String name) {
        return criteria.get(name);
    }

    public AdvancementProgress copy() {
        AdvancementProgress copy = new AdvancementProgress();
        copy.update(requirements);
        criteria.forEach((name, criterion) -> copy.criteria.get(name).done = criterion.done);
        return copy;
    }
}
