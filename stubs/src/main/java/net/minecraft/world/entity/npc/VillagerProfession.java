// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.npc.VillagerProfession): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");
    public static final VillagerProfession ARMORER = new VillagerProfession("armorer");
    public static final VillagerProfession FARMER = new VillagerProfession("farmer");
    public static final VillagerProfession LIBRARIAN = new VillagerProfession("librarian");
    public static final VillagerProfession TOOLSMITH = new VillagerProfession("toolsmith");

    @Override
    public String toString() { return name; }
}
