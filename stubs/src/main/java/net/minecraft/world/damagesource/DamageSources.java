// Stand-in for Minecraft 1.21.1 (net.minecraft.world.damagesource.DamageSources): a plain working replacement; the real game supplies this class.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource genericKill() { return new DamageSource("genericKill"); }
}
