package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/**
 * Runs a taught route as a move-to-point chain: walk to the first point, then the next,
 * and so on. Locomotion is left to the entity's own navigation.
 */
public final class RouteNavigator {

    private RouteNavigator() {}

    /** Ticks spent on one waypoint before skipping it as blocked. */
    private static final int HOP_TIMEOUT_TICKS = 200; // 10s
    /** Consecutive skipped waypoints before the route run is given up. */
    private static final int BLOCKED_GIVE_UP = 3;

    /**
     * Plan a route run toward {@code goal}. Every taught route is tried in both directions;
     * a direction qualifies when its terminal is at least {@link #RELAY_ADVANTAGE} blocks closer
     * to the goal than Dante is, and it has a point within 12 blocks of Dante that is not its
     * last point. The qualifying direction with the largest saving wins, entered at the point
     * nearest Dante. Null = no qualifying route.
     */
    @Nullable
    public static RouteRun plan(DanteEntity dante, BlockPos goal) {
        List<BlockPos> best = null;
        // bestSaving starts at RELAY_ADVANTAGE, so a direction must save at least 8 blocks. The
        // test below skips only a smaller saving, so an equal saving found later replaces the
        // earlier pick.
        double bestSaving = RELAY_ADVANTAGE;
        // These are straight-line distances. For example, being 30 blocks from the goal now, with
        // a terminal 20 from it, gives a saving of 10, which qualifies.
        double hereToGoal = Math.sqrt(dante.blockPosition().distSqr(goal));

        for (List<BlockPos> route : dante.allRoutes()) {
            if (route.size() < 2) continue;
            for (boolean reversed : new boolean[] { false, true }) {
                // Work on a copy so that reversing never reorders the route Dante keeps.
                List<BlockPos> pts = new ArrayList<>(route);
                if (reversed) Collections.reverse(pts);
                BlockPos terminal = pts.get(pts.size() - 1);
                double saving = hereToGoal - Math.sqrt(terminal.distSqr(goal));
                if (saving < bestSaving) continue;

                // Enter at the route point nearest where Dante is, if one is within 12 blocks.
                int nearest = -1;
                // Distances are compared squared, against 144. The strict test below means a point
                // exactly 12 blocks away does not count, and on a tie the earliest point wins.
                double nearestDistSq = 12.0 * 12.0;
                for (int i = 0; i < pts.size(); i++) {
                    double d2 = pts.get(i).distSqr(dante.blockPosition());
                    if (d2 < nearestDistSq) { nearestDistSq = d2; nearest = i; }
                }
                // An entry at the terminal leaves nothing to walk, so that direction is passed
                // over.
                if (nearest < 0 || nearest >= pts.size() - 1) continue; // no entry point, or it is the terminal
                // Copy the tail so the run does not hold a view into pts.
                best = new ArrayList<>(pts.subList(nearest, pts.size())); // drop the points before the entry
                bestSaving = saving;
            }
        }
        return best != null ? new RouteRun(best) : null;
    }

    /** Waypoint reach radius (squared). */
    private static final double HOP_RADIUS_SQ = 2.5 * 2.5;
    /** A route must bring Dante at least this much closer to the goal to be used. */
    private static final double RELAY_ADVANTAGE = 8.0;

    /** Progress state for one route run. Make a fresh one per request. */
    public static class RouteRun {
        private final List<BlockPos> points;
        private int index = 0;
        private int hopTicks = 0;
        private int consecutiveSkips = 0;
        private boolean finished = false;
        private boolean failed = false;

        RouteRun(List<BlockPos> points) {
            this.points = points;
        }

        public boolean active() { return !finished && !failed; }

        public boolean failed() { return failed; }

        /** Call once per tick. Walks {@code dante} toward the next waypoint. */
        public void tick(DanteEntity dante) {
            if (!active()) return;

            BlockPos target = points.get(index);
            // On arrival no new move is issued this tick; the next tick targets the following
            // point. Reaching a point also clears the skip streak.
            if (dante.blockPosition().distSqr(target) <= HOP_RADIUS_SQ) {
                index++;
                hopTicks = 0;
                consecutiveSkips = 0;
                if (index >= points.size()) {
                    finished = true;
                    dante.getNavigation().stop();
                }
                return;
            }

            // Only re-issue the path when navigation is idle, so it is not recomputed every tick.
            if (dante.getNavigation().isDone()) {
                dante.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, 0.65D);
            }
            if (++hopTicks > HOP_TIMEOUT_TICKS) {
                hopTicks = 0;
                index++; // Dante is blocked getting to this waypoint — skip to the next one
                // Timing out on the last point still counts as finished, never as failed.
                if (index >= points.size()) {
                    finished = true; // close enough to the far end
                } else if (++consecutiveSkips >= BLOCKED_GIVE_UP) {
                    failed = true; // too much of the route ahead is blocked
                    dante.getNavigation().stop();
                }
            }
        }
    }
}
