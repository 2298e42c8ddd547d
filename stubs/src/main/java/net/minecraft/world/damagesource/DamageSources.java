// Stand-in for Minecraft 1.21.1 (net.minecraft.world.damagesource.DamageSources): a plain working replacement; the real game supplies this class.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource source(String type, @Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(type, direct, causing); }
    public DamageSource generic() { return new DamageSource("generic"); }
    public DamageSource genericKill() { return new DamageSource("genericKill"); }
    public DamageSource fellOutOfWorld() { return new DamageSource("outOfWorld"); }
    public DamageSource fall() { return new DamageSource("fall"); }
    public DamageSource drown() { return new DamageSource("drown"); }
    public DamageSource starve() { return new DamageSource("starve"); }
    public DamageSource inFire() { return new DamageSource("inFire"); }
    public DamageSource lava() { return new DamageSource("lava"); }
    public DamageSource magic() { return new DamageSource("magic"); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
