// Stand-in for Minecraft's entity.ai.goal.GoalSelector: runs a mob's goals by priority each tick.
package net.minecraft;

import java.util.*;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, Goal goal) { // add
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void method_6280(Goal goal) { // remove
        goals.removeIf(e -> {
            if (e.goal != goal) return false;
            if (e.running) e.goal.method_6270();
            return true;
        });
    }

    public void method_35113() { // clear
        for (Entry e : goals) if (e.running) e.goal.method_6270();
        goals.clear();
    }

    /**
     * Every goal that can start runs at once; Minecraft starts a goal only when its controls
     * (move, look, jump, target) are free or preemptible.
     */
    public void method_6275() { // tick
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running && !e.goal.method_6266()) {
                e.running = false;
                e.goal.method_6270();
            } else if (!e.running && e.goal.method_6264()) {
                e.running = true;
                e.goal.method_6269();
            }
            if (e.running) e.goal.method_6268();
        }
    }

    public List<Goal> goals() { return goals.stream().map(e -> e.goal).toList(); }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
