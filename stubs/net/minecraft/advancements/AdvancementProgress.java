// Stand-in for Minecraft 1.21.1 (not the game's code): which criteria of one advancement a player has obtained.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    /** True when the criterion exists and was not obtained before. */
    public boolean grantProgress(String criterion) {
        return requirements.stream().anyMatch(group -> group.contains(criterion)) && obtained.add(criterion);
    }

    public boolean isDone() {
        return !requirements.isEmpty() && requirements.stream().allMatch(group -> group.stream().anyMatch(obtained::contains));
    }

    /** A fresh list of the criteria not yet obtained. */
    public Iterable<String> getRemainingCriteria() {
        List<String> remaining = new ArrayList<>();
        requirements.forEach(group -> group.stream().filter(c -> !obtained.contains(c) && !remaining.contains(c)).forEach(remaining::add));
        return remaining;
    }
}
