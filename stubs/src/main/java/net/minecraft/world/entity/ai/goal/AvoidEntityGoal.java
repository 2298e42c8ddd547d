// Stand-in for Minecraft 1.21.1: plain replacement (runs straight away from the nearest entity of the class); the real game supplies this class.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    protected final float maxDist;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    @Nullable protected T toAvoid;
    @Nullable private Vec3 fleeTo;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** The nearest living one within maxDist sideways and 3 up or down, and a spot up to 16 blocks away from it. */
    @Override
    public boolean canUse() {
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist), LivingEntity::isAlive)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        if (toAvoid == null) return false;
        fleeTo = posAway(16, 7, toAvoid.position());
        return fleeTo != null && toAvoid.distanceToSqr(fleeTo.x, fleeTo.y, fleeTo.z) > toAvoid.distanceToSqr(mob);
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() { mob.getNavigation().moveTo(fleeTo.x, fleeTo.y, fleeTo.z, walkSpeedModifier); }

    @Override
    public void stop() { toAvoid = null; }

    @Override
    public void tick() {
        mob.getNavigation().setSpeedModifier(mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
    }

    /** Air with ground below, up to radius blocks off within a quarter turn of straight away from the threat, near the mob's height. */
    @Nullable
    private Vec3 posAway(int radius, int verticalRange, Vec3 from) {
        RandomSource r = mob.getRandom();
        Vec3 away = mob.position().subtract(from);
        double angle = Math.atan2(away.z, away.x) + (r.nextDouble() - 0.5) * Math.PI / 2;
        double dist = radius * (0.5 + 0.5 * r.nextDouble());
        BlockPos start = BlockPos.containing(mob.getX() + Math.cos(angle) * dist, mob.getY(), mob.getZ() + Math.sin(angle) * dist);
        Level level = mob.level();
        BlockPos p = start;
        while (level.getBlockState(p).blocksMotion() && p.getY() < start.getY() + verticalRange) p = p.above();
        while (!level.getBlockState(p.below()).blocksMotion() && p.getY() > start.getY() - verticalRange) p = p.below();
        if (level.getBlockState(p).blocksMotion() || !level.getBlockState(p.below()).blocksMotion()) return null;
        return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
    }
}
