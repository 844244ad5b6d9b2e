// Stand-in for Minecraft's GoalSelector: a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    /**
     * Ignores priority, which orders goals in Minecraft.
     */
    public void addGoal(int priority, Goal goal) { goals.add(goal); }

    public void removeAllGoals(Predicate<Goal> filter) { goals.removeIf(filter); }

    public void tick() { List.copyOf(goals).forEach(Goal::tick); }
}
