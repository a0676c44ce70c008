// Stand-in for the Minecraft server's GoalSelector: keeps the goals added, by priority; runs none.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    public final List<Map.Entry<Integer, Goal>> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) { goals.add(Map.entry(priority, goal)); }
}
