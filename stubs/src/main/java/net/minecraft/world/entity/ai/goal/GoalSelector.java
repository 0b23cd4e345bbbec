/* Stand-in for Minecraft's GoalSelector: each tick, running goals that may not go on stop, a goal that may start takes
 * its controls from goals of lower priority (a higher number), and the running goals tick. */
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {}

    private final List<Entry> goals = new ArrayList<>();
    private final List<Entry> running = new ArrayList<>();
    private final Map<Goal.Flag, Entry> held = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, new Entry(priority, goal));
    }

    public void tick() {
        for (Entry e : List.copyOf(running)) if (!e.goal.m_8045_()) stop(e);
        for (Entry e : goals) {
            if (running.contains(e) || !e.goal.flags.stream().allMatch(f -> held.get(f) == null || held.get(f).priority > e.priority)) continue;
            if (!e.goal.m_8036_()) continue;
            // Running goals are always pre-empted here. Vanilla first asks each goal whether it is
            // interruptable.
            for (Goal.Flag f : e.goal.flags) if (held.get(f) != null) stop(held.get(f));
            for (Goal.Flag f : e.goal.flags) held.put(f, e);
            running.add(e);
            e.goal.m_8056_();
        }
        for (Entry e : List.copyOf(running)) e.goal.m_8037_();
    }

    private void stop(Entry e) {
        running.remove(e);
        held.values().removeIf(h -> h == e);
        e.goal.m_8041_();
    }
}
