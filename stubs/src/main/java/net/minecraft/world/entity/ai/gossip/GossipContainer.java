// Stand-in for Minecraft 1.21.1: plain replacement (no decay or sharing); the real game supplies this class.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class GossipContainer {
    private final Map<UUID, Map<GossipType, Integer>> gossips = new HashMap<>();

    /** Adds to what this villager has heard about target, kept within 0 and the type's max. */
    public void add(UUID target, GossipType type, int value) {
        Map<GossipType, Integer> m = gossips.computeIfAbsent(target, k -> new EnumMap<>(GossipType.class));
        m.put(type, Math.max(0, Math.min(type.max, m.getOrDefault(type, 0) + value)));
    }

    /** Sum of value times weight over the types the filter accepts. */
    public int getReputation(UUID target, Predicate<GossipType> filter) {
        int sum = 0;
        for (Map.Entry<GossipType, Integer> e : gossips.getOrDefault(target, Map.of()).entrySet()) {
            if (filter.test(e.getKey())) sum += e.getValue() * e.getKey().weight;
        }
        return sum;
    }
}
