// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");

    @Override
    public String toString() { return name; }
}
