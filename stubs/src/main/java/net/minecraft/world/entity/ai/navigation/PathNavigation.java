// Stand-in for Minecraft 1.21.1: straight-line stepping toward the target, no collision or pathfinding; the real game supplies this class.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    @Nullable private Vec3 target;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speed;
        // Always reports success here; the game's navigation returns false when it finds no path
        // to the point.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void setSpeedModifier(double speed) { this.speedModifier = speed; }

    public void stop() { this.target = null; }

    public boolean isDone() { return target == null; }

    /**
     * Ignored here; in the game this scales how far the path search may go.
     */
    public void setMaxVisitedNodesMultiplier(float multiplier) {}

    /** One step of speedModifier * movement speed blocks straight toward the target. */
    public void tick() {
        if (target == null) return;
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        Vec3 d = target.subtract(mob.position());
        double dist = d.length();
        if (dist <= step) {
            mob.setPos(target.x, target.y, target.z);
            target = null;
            return;
        }
        mob.setPos(mob.getX() + d.x * step / dist, mob.getY() + d.y * step / dist, mob.getZ() + d.z * step / dist);
        if (d.x * d.x + d.z * d.z > 1.0E-6) mob.setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0F);
    }
}
