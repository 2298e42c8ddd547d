// Stand-in for Minecraft 1.21.1: plain replacement (profession only); the real game supplies this class.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerProfession profession;

    public VillagerData(VillagerProfession profession) { this.profession = profession; }

    public VillagerProfession getProfession() { return profession; }
}
