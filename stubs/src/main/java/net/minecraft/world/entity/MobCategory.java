// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.MobCategory): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster"), CREATURE("creature"), AMBIENT("ambient"), WATER_CREATURE("water_creature"), MISC("misc");

    private final String name;

    MobCategory(String name) { this.name = name; }

    public String getName() { return name; }
}
