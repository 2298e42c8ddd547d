package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Walks to a fixed position and finishes when close enough. */
public class GotoTask extends DanteTask {
    private final BlockPos target;
    private BlockPos lastPos = null;
    private int stuckTicks = 0;
    @Nullable
    private RouteNavigator.RouteRun route = null;
    private boolean routeChecked = false;

    public GotoTask(BlockPos target) {
        this.target = target;
    }

    @Override
    public String describe() {
        return "go to " + target.toShortString();
    }

    @Override
    public Status tick(DanteEntity dante) {
        // Done within 2 blocks (distSqr 4).
        if (dante.blockPosition().distSqr(target) <= 4) {
            dante.getNavigation().stop();
            return Status.DONE;
        }
        if (!routeChecked) {
            // Check once whether a known route to the target can be used.
            routeChecked = true;
            route = RouteNavigator.plan(dante, target);
        }
        if (route != null && route.active()) {
            route.tick(dante);
            return Status.RUNNING;
        }
        if (dante.getNavigation().isDone()) {
            issueNextLeg(dante);
        }
        // Staying in the same block since the last tick counts toward being stuck.
        if (lastPos != null && dante.blockPosition().distSqr(lastPos) < 1.0) {
            // At exactly 100 stuck ticks the current leg is re-issued once. After 400 ticks the
            // task fails.
            stuckTicks++;
            if (stuckTicks == 100) issueNextLeg(dante); // mid-journey retry
            if (stuckTicks > 400) return fail("I can't find a path to " + target.toShortString()); // ~20s of no progress
        } else {
            stuckTicks = 0;
        }
        lastPos = dante.blockPosition();
        return Status.RUNNING;
    }

    /**
     * Paths to the real target when it is close enough for a reliable route
     * search, otherwise to a waypoint on the way — so hauls across a big base
     * are walked leg by leg instead of asking a fresh A* to span the whole map
     * every time. Later legs happen naturally as each nav request completes
     * and {@code isDone()} trips.
     */
    private void issueNextLeg(DanteEntity dante) {
        Vec3 here = dante.position();
        Vec3 there = Vec3.atCenterOf(target);
        double dist = here.distanceTo(there);
        final double leg = 20.0;
        // Within 24 blocks, go straight to the target. Otherwise aim 20 blocks along the straight
        // line, so a target 50 blocks away gets a waypoint 20 blocks out.
        Vec3 dest = dist <= 24.0
                ? there
                : here.add(there.subtract(here).normalize().scale(leg));
        dante.getNavigation().moveTo(dest.x, dest.y, dest.z, 0.7);
    }

    @Override
    public void stop(DanteEntity dante) {
        dante.getNavigation().stop();
    }
}
