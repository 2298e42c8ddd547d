// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.goal.GoalSelector): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** Runs goals by priority (lower number first) and flags: a flag is held by one running goal at a time. */
public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeGoal(Goal goal) {
        removeAllGoals(g -> g == goal);
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (filter.test(w.getGoal())) {
                if (w.isRunning()) w.stop();
                availableGoals.remove(w);
                lockedFlags.values().removeIf(v -> v == w);
            }
        }
    }

    public void tick() {
        // Stop running goals that can no longer continue or whose flag got disabled.
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && (hasDisabledFlag(w) || !w.canContinueToUse())) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());

        // Start goals in priority order (ties keep insertion order) when all their flags are free
        // or held by a lower-priority, interruptable goal.
        List<WrappedGoal> ordered = new ArrayList<>(availableGoals);
        ordered.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal w : ordered) {
            if (w.isRunning() || hasDisabledFlag(w) || !flagsFree(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal holder = lockedFlags.get(f);
                if (holder != null) holder.stop();
                lockedFlags.put(f, w);
            }
            lockedFlags.values().removeIf(x -> !x.isRunning() && x != w);
            w.start();
        }

        for (WrappedGoal w : ordered) {
            if (w.isRunning()) w.tick();
        }
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) {
            WrappedGoal holder = lockedFlags.get(f);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }

    private boolean hasDisabledFlag(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) if (disabledFlags.contains(f)) return true;
        return false;
    }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    public Stream<WrappedGoal> getRunningGoals() { return availableGoals.stream().filter(WrappedGoal::isRunning); }

    public void disableControlFlag(Goal.Flag flag) { disabledFlags.add(flag); }

    public void enableControlFlag(Goal.Flag flag) { disabledFlags.remove(flag); }

    public void setControlFlag(Goal.Flag flag, boolean enabled) {
        if (enabled) enableControlFlag(flag); else disableControlFlag(flag);
    }
}
