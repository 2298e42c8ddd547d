// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.gossip.GossipContainer): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class GossipContainer {
    private final Map<UUID, EnumMap<GossipType, Integer>> gossips = new HashMap<>();

    /** Adds to what this villager has heard about target, capped at the type's max. */
    public void add(UUID target, GossipType type, int value) {
        EnumMap<GossipType, Integer> m = gossips.computeIfAbsent(target, k -> new EnumMap<>(GossipType.class));
        int v = Math.max(0, Math.min(type.max, m.getOrDefault(type, 0) + value));
        if (v == 0) m.remove(type); else m.put(type, v);
        if (m.isEmpty()) gossips.remove(target);
    }

    public int get(UUID target, GossipType type) {
        EnumMap<GossipType, Integer> m = gossips.get(target);
        return m == null ? 0 : m.getOrDefault(type, 0);
    }

    /** Sum of value times weight over the types the filter accepts. */
    public int getReputation(UUID target, Predicate<GossipType> filter) {
        EnumMap<GossipType, Integer> m = gossips.get(target);
        if (m == null) return 0;
        int sum = 0;
        for (Map.Entry<GossipType, Integer> e : m.entrySet()) if (filter.test(e.getKey())) sum += e.getValue() * e.getKey().weight;
        return sum;
    }

    public void remove(UUID target, GossipType type) {
        EnumMap<GossipType, Integer> m = gossips.get(target);
        if (m != null) m.remove(type);
    }
}
