// Stand-in for Minecraft 1.21.1 (not the game's code): runs goals by priority and flags each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        this.goals.add(new Wrapped(priority, goal));
        // Stable sort: lower numbers come first, equal ones keep their order of adding.
        this.goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /** Stops goals that cannot go on, starts usable ones whose flags are free (or held by a lower, interruptible goal), ticks the running. */
    public void tick() {
        for (Wrapped w : List.copyOf(this.goals)) {
            if (w.running && !w.goal.canContinueToUse()) stop(w);
        }
        for (Wrapped w : List.copyOf(this.goals)) {
            if (w.running || !flagsAvailableTo(w) || !w.goal.canUse()) continue;
            for (Goal.Flag flag : w.goal.getFlags()) {
                Wrapped holder = this.locked.get(flag);
                if (holder != null && holder.running) stop(holder);
                this.locked.put(flag, w);
            }
            w.running = true;
            w.goal.start();
        }
        for (Wrapped w : List.copyOf(this.goals)) {
            if (w.running) w.goal.tick();
        }
    }

    private boolean flagsAvailableTo(Wrapped w) {
        for (Goal.Flag flag : w.goal.getFlags()) {
            Wrapped holder = this.locked.get(flag);
            if (holder != null && holder.running && (holder.priority <= w.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(Wrapped w) {
        w.running = false;
        this.locked.values().removeIf(holder -> holder == w);
        w.goal.stop();
    }

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
