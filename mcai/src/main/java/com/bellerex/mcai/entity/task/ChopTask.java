package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fell at least {@code goal} logs of whatever trees are nearby. Dante equips
 * an iron axe, finds the lowest log of a grounded tree within reach, walks to
 * it, and destroys it (drops go straight to the satchel via the pickup sweep).
 * Works the whole tree column bottom-up. Trees too far to path to are skipped;
 * only gives up when no trees with leaves are within reach at all.
 */
public class ChopTask extends DanteTask {
    /**
     * Fields persist across ticks. currentLog is the log being approached or broken, columnBroken
     * counts breaks in the current column, and blacklist holds packed positions that findTreeBase
     * must skip.
     */
    private final int goal;
    @Nullable
    private BlockPos currentLog = null;
    private int breakCooldown = 0;
    private int columnBroken = 0;
    private int lastReported = -1;
    /** Logs already in the satchel when the task started; only logs felled since count. */
    private int startLogs = 0;
    /** Best distance^2 to currentLog seen recently; resets when it shrinks. */
    private double bestD2 = Double.MAX_VALUE;
    private int noProgressTicks = 0;
    private int treeTicks = 0;
    private final Set<Long> blacklist = new HashSet<>();

    public ChopTask(int goal) {
        this.goal = goal;
    }

    @Override
    public String describe() {
        return "chop " + goal + " logs";
    }

    /**
     * Replaces whatever was in the main hand, and stop() empties it again rather than restoring
     * it.
     */
    @Override
    public void start(DanteEntity dante) {
        // Equip an iron axe.
        dante.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
        startLogs = countLogs(dante);
    }

    @Override
    public Status tick(DanteEntity dante) {
        // Pick up drops before counting, so logs from the last break count toward the goal this
        // tick.
        collectDrops(dante);
        int have = countLogs(dante) - startLogs;
        if (have >= goal) {
            dante.getNavigation().stop();
            return Status.DONE;
        }
        // Announce each multiple of 8 once. lastReported stops the same count repeating while it
        // stays unchanged.
        if (have != lastReported && have > 0 && have % 8 == 0) {
            lastReported = have;
            dante.say(have + "/" + goal + " logs so far.");
        }

        // Find a tree only when we need a new one (not mid-column).
        if (currentLog == null || !isLog(dante.level(), currentLog)) {
            // A null or no-longer-a-log target means a fresh search. All per-tree counters reset
            // here so one tree's stall can't carry over to the next.
            currentLog = findTreeBase(dante);
            columnBroken = 0;
            bestD2 = Double.MAX_VALUE;
            noProgressTicks = 0;
            treeTicks = 0;
            if (currentLog == null) {
                dante.getNavigation().stop();
                return fail("no trees within reach (I only take grounded ones with leaves on them)");
            }
        }
        // treeTicks counts every tick spent on this target, walking and break cooldown included.
        // At 20 ticks per second, 600 ticks is 30 s. findTreeBase skips a blacklisted position
        // both as a scanned log and as a walked-down base.
        if (++treeTicks > 600) { // ~30s on one tree → give up on it
            blacklist.add(currentLog.asLong());
            currentLog = null;
            return Status.RUNNING;
        }

        // Squared block distance, so about 4.5 blocks counts as adjacent. Once the column's base
        // is down, the logs above are reached from the ground (he cannot climb), so only their
        // horizontal distance counts.
        BlockPos feet = dante.blockPosition();
        double d2 = feet.distSqr(columnBroken > 0
                ? new BlockPos(currentLog.getX(), feet.getY(), currentLog.getZ()) : currentLog);
        if (d2 > 20) {
            if (dante.getNavigation().isDone()) {
                dante.getNavigation().moveTo(currentLog.getX() + 0.5, currentLog.getY(), currentLog.getZ() + 0.5, 0.65);
            }
            // Progress must shrink distance² by more than 0.5, so path jitter doesn't reset the
            // stall count. With bestD2 = 50, a d2 of 49.6 still counts as no progress.
            if (d2 + 0.5 < bestD2) {
                bestD2 = d2;
                noProgressTicks = 0;
            } else {
                noProgressTicks++;
                if (noProgressTicks > 60) {
                    // Leaves are the usual blocker. Clear the ones around us and retry.
                    if (d2 < 144 && clearLeavesAround(dante)) {
                        // Leaf clearing is only tried within 12 blocks (144 = 12²). Resetting to
                        // 20 instead of 0 gives the retry 40 ticks before the next clearing pass.
                        // If nothing can be cleared, the count keeps rising until 300 blacklists
                        // the target.
                        noProgressTicks = 20;
                        dante.getNavigation().moveTo(currentLog.getX() + 0.5, currentLog.getY(), currentLog.getZ() + 0.5, 0.65);
                    } else if (noProgressTicks > 300) {
                        blacklist.add(currentLog.asLong()); // truly unreachable
                        currentLog = null;
                    }
                }
            }
            return Status.RUNNING;
        }

        // Adjacent: destroy the log, then move on to the one above it,
        // so the whole column comes down bottom-up.
        if (--breakCooldown > 0) return Status.RUNNING;
        dante.getLookControl().setLookAt(currentLog.getX() + 0.5, currentLog.getY() + 0.5, currentLog.getZ() + 0.5);
        dante.swing(InteractionHand.MAIN_HAND);
        dante.level().destroyBlock(currentLog, true);
        columnBroken++;
        // breakCooldown is decremented before its check, so the first break happens at once. After
        // a break it waits 9 ticks and breaks on the 10th.
        breakCooldown = 10;
        BlockPos above = currentLog.above();
        // Climb only while the block above is still a log, and at most 14 logs per column. null
        // sends the next tick back to findTreeBase.
        currentLog = (columnBroken < 14 && isLog(dante.level(), above)) ? above : null;
        return Status.RUNNING;
    }

    @Override
    public void stop(DanteEntity dante) {
        dante.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        dante.getNavigation().stop();
    }

    private boolean isLog(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(BlockTags.LOGS);
    }

    /** Breaks nearby leaves so a route appears. Returns whether anything was cleared. */
    private boolean clearLeavesAround(DanteEntity dante) {
        // Scans a 5×5 area from foot level up two blocks and breaks at most 6 leaf blocks per
        // call.
        BlockPos feet = dante.blockPosition();
        int cleared = 0;
        for (BlockPos p : BlockPos.betweenClosed(feet.offset(-2, 0, -2), feet.offset(2, 2, 2))) {
            if (!dante.level().getBlockState(p).is(BlockTags.LEAVES)) continue;
            dante.swing(InteractionHand.MAIN_HAND);
            dante.level().destroyBlock(p, false); // no drops
            if (++cleared >= 6) break;            // a few per pass, then re-check the path
        }
        return cleared > 0;
    }

    private int countLogs(DanteEntity dante) {
        int n = 0;
        for (int i = 0; i < dante.getInventory().getContainerSize(); i++) {
            ItemStack s = dante.getInventory().getItem(i);
            if (s.is(ItemTags.LOGS)) n += s.getCount();
        }
        return n;
    }

    private void collectDrops(DanteEntity dante) {
        for (ItemEntity drop : dante.level().getEntitiesOfClass(
                ItemEntity.class, dante.getBoundingBox().inflate(6))) {
            if (!drop.isAlive()) continue;
            ItemStack leftover = dante.getInventory().addItem(drop.getItem());
            // addItem returns what didn't fit. A partial fit leaves the remainder on the ground as
            // the same entity. Every item within 6 blocks is taken, not only logs.
            if (leftover.isEmpty()) drop.discard();
            else drop.setItem(leftover);
        }
    }

    /** Base of the nearest tree with leaves nearby (so we skip structure/fence woods). */
    @Nullable
    private BlockPos findTreeBase(DanteEntity dante) {
        // Searches a 41×13×41 box. Candidates are ranked by the scanned log's distance, not the
        // base's. A log no nearer than the current best is skipped before the walk down.
        BlockPos origin = dante.blockPosition();
        BlockPos best = null;
        double nearestD2 = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-20, -4, -20), origin.offset(20, 8, 20))) {
            if (!isLog(dante.level(), p) || blacklist.contains(p.asLong())) continue;
            double d2 = p.distSqr(origin);
            if (d2 >= nearestD2) continue;
            // betweenClosed reuses one mutable position, so it must be copied before it is kept or
            // moved.
            BlockPos base = p.immutable();
            while (isLog(dante.level(), base.below())) base = base.below(); // walk down to the trunk base
            if (blacklist.contains(base.asLong())) continue;
            // A log resting on air/leaves means an unreachable trunk — skip it.
            BlockState below = dante.level().getBlockState(base.below());
            // Only trunks standing on something other than air or leaves are accepted.
            if (below.isAir() || below.is(BlockTags.LEAVES)) continue;
            // A real tree has leaves within a few blocks of its trunk.
            if (hasLeaves(dante.level(), base)) {
                best = base;
                nearestD2 = d2;
            }
        }
        return best;
    }

    private boolean hasLeaves(Level level, BlockPos base) {
        BlockPos p = base;
        // Checks up to 14 logs of the column. For each, only the blocks above and on the four
        // sides count, so diagonal leaves are missed.
        for (int i = 0; i < 14 && level.getBlockState(p).is(BlockTags.LOGS); i++, p = p.above()) {
            for (BlockPos n : new BlockPos[]{p.above(), p.north(), p.south(), p.east(), p.west()}) {
                if (level.getBlockState(n).is(BlockTags.LEAVES)) return true;
            }
        }
        return false;
    }
}
