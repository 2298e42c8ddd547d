// Stand-in for Minecraft 1.21.1: plain replacement (only the type the mod uses); the real game supplies this class.
package net.minecraft.world.entity.ai.gossip;

public enum GossipType {
    MINOR_POSITIVE("minor_positive", 1, 200);

    public final String id;
    public final int weight;
    public final int max;

    GossipType(String id, int weight, int max) {
        this.id = id;
        this.weight = weight;
        this.max = max;
    }
}
