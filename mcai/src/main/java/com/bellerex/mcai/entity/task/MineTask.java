package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * "Go mine N ore": scans for the target ore and digs it; when none is in range, heads out along
 * exploration legs at the ore's Y band (tunneling when walking fails), reusing a remembered mine
 * for that band if there is one. Returns home when the goal is met.
 */
public class MineTask extends DanteTask {
    /**
     * The phase only moves from HUNT to RETURN, never back.
     */
    private enum Phase {HUNT, RETURN}

    private final Block target;
    @Nullable private final Block deepslateVariant; // null if the target has no deepslate form
    private final int goal;
    private Phase phase = Phase.HUNT;
    private int mined = 0;
    @Nullable private BlockPos oreTarget = null;        // ore currently being walked to
    @Nullable private BlockPos waypoint = null;         // exploration leg destination
    @Nullable private BlockPos expeditionStart = null;  // where HUNT began
    @Nullable private Direction heading = null;         // current exploration direction
    private int emptyLegs = 0;                          // legs walked (for turning)

    /** Blacklisted positions (fluid traps, unreachable ore) → block pos → game time they expire. */
    private final HashMap<Long, Long> blacklist = new HashMap<>();
    /** Blocks she placed herself (scaffolding); she may always dig these back out. */
    private final Set<Long> placedByMe = new HashSet<>();

    /**
     * True while the position's skip window is still open.
     */
    private boolean isBlacklisted(DanteEntity dante, BlockPos p) {
        Long until = blacklist.get(p.asLong());
        if (until == null) return false;
        // Expired entries are removed only when they are looked up here, so positions that are
        // never checked again stay in the map.
        if (dante.level().getGameTime() > until) { blacklist.remove(p.asLong()); return false; }
        return true;
    }
    private void blacklist(DanteEntity dante, BlockPos p) {
        // 20 * 60 * 2 = 2400 ticks, which is two minutes at 20 ticks per second. Putting the same
        // position again overwrites its expiry and restarts the full window.
        blacklist.put(p.asLong(), dante.level().getGameTime() + 20 * 60 * 2); // ~2 min
    }
    private int sweepCooldown = 0;                      // ticks until next wall-sweep scan
    private int torchCounter = 0;                       // counts tunnel steps → torch cadence
    private boolean saidOutOfTorches = false;           // say it once
    private double bestD2 = Double.MAX_VALUE;           // closest dist² to target since last commit
    private int noProgressTicks = 0;                    // ticks without closing distance
    private int goalTicks = 0;                          // ticks since committing to a target/leg
    private boolean tunnelMode = false;                 // walking failed → engine now digs a path
    private int breakCooldown = 0;
    private int scanCooldown = 0;
    private int chatterCooldown = 0;
    private int sayCooldown = 0;
    private int lastReported = 0;

    // Camp-and-dig: when a remembered mine exists for this band, walk back to it instead of digging fresh.
    @Nullable private BlockPos rememberedBaseTarget = null; // old mine base to walk back to
    @Nullable private BlockPos shaftBase = null;            // where THIS trip's shaft started
    private int mineBandY = Integer.MIN_VALUE;              // the Y band the mine is keyed to

    public MineTask(Block target, int goal) {
        this.target = target;
        this.goal = goal;
        this.deepslateVariant = findDeepslateVariant(target);
    }

    /** Returns the deepslate twin (same namespace, "deepslate_" + path) if it's a registered
     *  block, or null if the block is already a deepslate one or has no twin. */
    @Nullable
    private static Block findDeepslateVariant(Block block) {
        ResourceLocation key
                = BuiltInRegistries.BLOCK.getKey(block);
        // A deepslate target gets no twin, so matches() then accepts only that exact block.
        if (key.getPath().startsWith("deepslate_")) return null; // already deepslate
        Block variant = BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath(
                        key.getNamespace(), "deepslate_" + key.getPath()));
        // The block registry falls back to air for an unknown id, so air here means no
        // "deepslate_" twin is registered.
        return variant == Blocks.AIR ? null : variant;
    }

    /**
     * The Y level to hunt this ore at. Null = no preferred height (any block not listed here).
     * This lets Dante dive straight to the right band instead of guessing.
     */
    @Nullable
    private Integer optimalY() {
        // Stripping "deepslate_" gives a deepslate target the same band as its plain form. For
        // example, deepslate_iron_ore maps to 15.
        return switch (BuiltInRegistries.BLOCK.getKey(target).getPath().replace("deepslate_", "")) {
            case "diamond_ore", "redstone_ore" -> -53;
            case "gold_ore" -> -18;
            case "iron_ore" -> 15;
            case "coal_ore" -> 44;
            case "copper_ore" -> 48;
            case "emerald_ore" -> 90;
            case "lapis_ore" -> 0;
            default -> null;
        };
    }

    private String targetName() {
        return BuiltInRegistries.BLOCK.getKey(target).getPath();
    }

    @Override
    public String describe() {
        return "mine " + goal + " " + targetName();
    }

    @Override
    public void start(DanteEntity dante) {
        dante.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
    }

    @Override
    public void stop(DanteEntity dante) {
        dante.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        dante.getNavigation().stop();
    }

    /** True for the target ore or its deepslate variant. */
    private boolean matches(BlockState state) {
        return state.is(target) || (deepslateVariant != null && state.is(deepslateVariant));
    }

    @Override
    public DanteTask.Status tick(DanteEntity dante) {
        collectDrops(dante);
        // Feet-based stuck watchdog: counts ticks she hasn't moved; unstick() acts on it.
        trackBodyMovement(dante);
        if (sayCooldown > 0) sayCooldown--;

        // Haul it home once the goal is met.
        if (phase == Phase.RETURN) {
            sweepWallOres(dante);               // scoop any ore she passes on the way home
            BlockPos home = dante.getHome();
            // 9 in squared distance means within 3 blocks of home.
            if (dante.blockPosition().distSqr(home) <= 9) {
                dante.getNavigation().stop();
                return mined >= goal ? DanteTask.Status.DONE
                        : fail("back home with " + mined + "/" + goal + " " + targetName()
                                + " — that's all I could get to");
            }
            travelToward(dante, home, true);
            return DanteTask.Status.RUNNING;
        }
        // Checked before any scanning, so the tick that mined the last ore switches to RETURN on
        // the next call.
        if (mined >= goal) {
            phase = Phase.RETURN;
            resetTravel();
            dante.say("Got all " + goal + " " + targetName() + " — heading home with the haul.");
            return DanteTask.Status.RUNNING;
        }

        if (oreTarget != null && !matches(dante.level().getBlockState(oreTarget))) {
            // The block is no longer the target ore, so the vein is dropped and the next scan
            // picks again.
            oreTarget = null; // someone (maybe us) already mined it
        }
        // Find ore whenever no vein is the current goal, on a cooldown.
        if (oreTarget == null && --scanCooldown <= 0) {
            // The cooldown is only counted down while no ore is targeted. mineOre sets it to 0, so
            // the next tick scans at once.
            scanCooldown = 60; // 3s between surveys
            oreTarget = findNearestTarget(dante);
            if (oreTarget != null) {
                // Dropping the leg makes nextLeg plan a new one from wherever she ends up after
                // this ore.
                waypoint = null; // abandon the current leg deliberately, to grab this
                resetTravel();
            }
        }
        if (oreTarget != null) {
            // Goal-based watchdog: give up on an ore she can't reach in time.
            if (++goalTicks > 900) { blacklist(dante, oreTarget); oreTarget = null; return DanteTask.Status.RUNNING; }
            double d2 = dante.blockPosition().distSqr(oreTarget); // squared — no sqrt per tick
            // 20 in squared distance is about 4.47 blocks, the same reach the wall sweep uses.
            if (d2 <= 20.0D) { // ~4.5 blocks
                mineOre(dante);
            } else {
                travelToward(dante, oreTarget, /*allowAscend=*/false);
            }
            return DanteTask.Status.RUNNING;
        }

        // No visible ore — start an expedition: pick a heading and a Y band, reusing a
        // remembered mine for that band if there is one.
        if (expeditionStart == null) {
            expeditionStart = dante.blockPosition();
            heading = pickInitialHeading(dante);
            // Camp-and-dig: key the mine to the ore's preferred level, or the current one.
            // At that level, walk back to an existing mine instead of digging a fresh one.
            Integer optY = optimalY();
            mineBandY = (optY != null) ? optY : expeditionStart.getY();
            // Mine memory is keyed by band, so a later trip for any ore with the same band resumes
            // this mine.
            DanteEntity.MineMemory memory = dante.mineMemoryFor(mineBandY);
            if (memory != null) {
                rememberedBaseTarget = memory.base();
                shaftBase = memory.base();
                heading = Direction.from2DDataValue(memory.heading2d());
                dante.say("Heading back to my old mine — no need to dig a fresh one.");
            } else {
                dante.say("No " + targetName() + " nearby — heading out to find some. "
                        + "This might take a while.");
            }
        }
        sweepWallOres(dante); // opportunistic: grab ore in the walls while on the move
        // Walk back to the remembered mine base before digging fresh in this Y band.
        if (rememberedBaseTarget != null) {
            if (dante.blockPosition().distSqr(rememberedBaseTarget) <= 9.0D) {
                // Reached the old base — resume from its frontier as the next waypoint.
                DanteEntity.MineMemory memory = dante.mineMemoryFor(mineBandY);
                // A missing memory or frontier leaves the waypoint null, so a fresh leg is planned
                // just below.
                waypoint = memory != null ? memory.frontier() : null;
                rememberedBaseTarget = null;
                resetTravel();
            } else if (++goalTicks <= 1800) {
                travelToward(dante, rememberedBaseTarget, /*allowAscend=*/false);
                return DanteTask.Status.RUNNING;
            } else {
                // Couldn't walk back in time — forget it and dig a fresh shaft instead.
                rememberedBaseTarget = null;
                waypoint = null;
                resetTravel();
            }
        }
        if (--chatterCooldown <= 0) {
            chatterCooldown = 1200; // ~1/min: progress without spam
            // The distance is truncated to whole blocks.
            int dist = (int) Math.sqrt(dante.blockPosition().distSqr(expeditionStart));
            dante.say("Still hunting " + targetName() + " — " + mined + "/" + goal
                    + " so far, about " + dist + " blocks out.");
        }
        // 2.5² = 6.25 in squared distance. Within that, the leg counts as reached.
        if (waypoint == null || dante.blockPosition().distSqr(waypoint) <= 2.5 * 2.5) {
            waypoint = nextLeg(dante);
            resetTravel();
            // heading is always set once an expedition has started. Every sixth leg turns it 90°
            // clockwise.
            if (++emptyLegs % 6 == 0) heading = heading.getClockWise(); // new ground each cycle
        }
        // resetTravel is not called here. The null waypoint makes the next tick plan a leg, which
        // resets the watchdog.
        if (++goalTicks > 900) { // digging/bridging is slow — give a leg 45s before re-planning
            heading = heading.getClockWise();
            waypoint = null;
            return DanteTask.Status.RUNNING;
        }
        // A leg may climb toward a band above her, so tunnelling may ascend to it.
        travelToward(dante, waypoint, /*allowAscend=*/true);
        return DanteTask.Status.RUNNING;
    }

    /** Dig the ore block and collect it. */
    private void mineOre(DanteEntity dante) {
        // breakCooldown is shared with tunnelStep. It is 14 ticks after an ore and 12 after a
        // tunnel step.
        if (--breakCooldown > 0) return;
        // The ore is checked against fluid before it is broken. A flooded ore is skipped for two
        // minutes.
        if (touchesFluid(dante.level(), oreTarget)) { // trap: ore up against water/lava — skip it
            dante.say("There's water or lava around that " + targetName() + " — not worth the risk.");
            blacklist(dante, oreTarget);
            oreTarget = null;
            return;
        }
        dante.getLookControl().setLookAt(oreTarget.getX() + 0.5, oreTarget.getY() + 0.5,
                oreTarget.getZ() + 0.5);
        dante.swing(InteractionHand.MAIN_HAND);
        dante.level().destroyBlock(oreTarget, true);
        mined++;
        breakCooldown = 14;
        oreTarget = null;
        scanCooldown = 0; // hunt immediately for the next vein
        // Report milestones; stay quiet otherwise.
        if (mined - lastReported >= 4 && mined < goal) {
            lastReported = mined;
            dante.say(mined + "/" + goal + " " + targetName() + ".");
        }
    }

    /** Next exploration leg: when off the target band, a point along the heading up to 12 blocks
     *  closer to it; at the band, a point 16 blocks along the heading, recorded in mine memory. */
    private BlockPos nextLeg(DanteEntity dante) {
        BlockPos feet = dante.blockPosition();
        // Aim at the ore's own Y band when it's known; otherwise stay on the current level.
        Integer optY = optimalY();
        int y = optY != null ? optY : feet.getY();
        // More than 4 blocks off the band means the next leg is a descent or climb of at most 12
        // blocks. For example, with feet at Y 64 and the band at -53, the leg is 14 blocks along
        // the heading and 12 down. At Y 50 with the band at 44, it is 8 ahead and 6 down.
        if (Math.abs(feet.getY() - y) > 4) {
            // Off-level: dig herself down/up toward the band instead of hunting for ore at the
            // wrong height.
            int step = Math.min(Math.abs(feet.getY() - y), 12);
            int dy = feet.getY() > y ? -step : step;
            return feet.relative(heading, step + 2).offset(0, dy, 0);
        }
        // At the band: this trip's shaft starts HERE (unless resuming a remembered mine) and runs
        // 16 straight; the mine memory is updated so a later trip can resume from the frontier.
        if (shaftBase == null) shaftBase = feet.immutable();
        BlockPos leg = new BlockPos(feet.getX(), y, feet.getZ())
                .relative(heading, 16);
        // Falls back to the leg's own Y when no band was keyed yet.
        dante.updateMineMemory(mineBandY == Integer.MIN_VALUE ? y : mineBandY, shaftBase, leg,
                heading.get2DDataValue());
        return leg;
    }

    /**
     * Opportunistic wall sweep, about once a second while traveling: look for ore within reach
     * around her feet and dig the first one found. Free ore, for walking past it.
     */
    private void sweepWallOres(DanteEntity dante) {
        if (--sweepCooldown > 0) return;
        sweepCooldown = 20;
        BlockPos feet = dante.blockPosition();
        for (BlockPos p : BlockPos.betweenClosed(feet.offset(-4, -2, -4), feet.offset(4, 3, 4))) {
            // This trims the 9×6×9 box to a reach of about 4.47 blocks.
            if (p.distSqr(feet) > 20.0D) continue;
            BlockState s = dante.level().getBlockState(p);
            if (!s.is(Tags.Blocks.ORES)) continue;
            if (isBlacklisted(dante, p)) continue;
            if (touchesFluid(dante.level(), p)) { blacklist(dante, p); continue; }
            dante.swing(InteractionHand.MAIN_HAND);
            dante.level().destroyBlock(p, true); // collect for free
            // Any block tagged as an ore is dug here, but only the target or its deepslate twin
            // counts toward the goal.
            if (matches(s)) mined++;
            return; // one block per sweep keeps it calm
        }
    }

    /** Pick the exploration heading: directly away from home (dominant axis), or a random
     *  direction if she's standing on it. */
    private Direction pickInitialHeading(DanteEntity dante) {
        BlockPos home = dante.getHome();
        int dx = dante.blockPosition().getX() - home.getX();
        int dz = dante.blockPosition().getZ() - home.getZ();
        // Standing exactly on home's column gives a random one of the four horizontal directions.
        if (dx == 0 && dz == 0) return Direction.from2DDataValue(dante.getRandom().nextInt(4));
        // A tie goes to the X axis. The heading points away from home along the larger offset.
        return Math.abs(dx) >= Math.abs(dz)
                ? (dx >= 0 ? Direction.EAST : Direction.WEST)
                : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
    }

    /** New target/leg: reset the stuck watchdog that judges *this* approach. */
    private void resetTravel() {
        bestD2 = Double.MAX_VALUE;
        noProgressTicks = 0;
        goalTicks = 0;
        tunnelMode = false;
        route = null;
        routeChecked = false;
    }

    // ----- stuck watchdog -----
    @Nullable private BlockPos lastBodyPos = null;
    private int stillTicks = 0;
    @Nullable private BlockPos lastWalkTo = null; // last tunnel step target, for the catch-up warp
    /** Feet-position stuck watchdog: counts ticks her block position hasn't changed. */
    private void trackBodyMovement(DanteEntity dante) {
        BlockPos now = dante.blockPosition();
        if (now.equals(lastBodyPos)) {
            stillTicks++;
        } else {
            stillTicks = 0;
            lastBodyPos = now;
        }
    }

    /**
     * If she's stuck: first CATCH UP — warp her onto the step destination (tunnelStep stashes it in
     * lastWalkTo) so she is never permanently stranded. Failing that, earthmove: dig out the
     * diggable blocks around her at feet and head height so she can travel again.
     */
    private void unstick(DanteEntity dante) {
        // Catch up to the step: she's been stuck ~3s walking toward a valid spot — just move her there.
        if (stillTicks == 60 && lastWalkTo != null && isPassable(dante.level(), lastWalkTo)) {
            dante.setPos(lastWalkTo.getX() + 0.5, lastWalkTo.getY(), lastWalkTo.getZ() + 0.5);
            dante.getNavigation().stop();
            stillTicks = 0;
            return;
        }
        // The catch-up warp fires only when stillTicks is exactly 60 and the stashed step has air
        // at feet and head with solid ground below. The earthmove waits until 140 ticks (7 s).
        // Resetting to 30 at the end means the warp can retry 30 ticks later, and the earthmove
        // 110 ticks after that.
        if (stillTicks < 140) return; // give her every chance to route around first
        BlockPos feet = dante.blockPosition();
        // Only the four horizontal neighbours are cleared, at feet and head height. The blocks
        // above and below her are never touched here.
        for (BlockPos n : new BlockPos[]{feet.north(), feet.south(), feet.east(), feet.west()}) {
            for (BlockPos p : new BlockPos[]{n, n.above()}) {
                BlockState s = dante.level().getBlockState(p);
                // Unlike tunnelStep, this also lets her cut loose cobblestone and cobbled
                // deepslate. Her own scaffold positions in placedByMe are always cuttable,
                // whatever block is there now.
                boolean canCut = placedByMe.contains(p.asLong()) || isDiggable(s)
                        || s.is(Blocks.COBBLESTONE)
                        || s.is(Blocks.COBBLED_DEEPSLATE);
                if (!s.isAir() && canCut && !touchesFluid(dante.level(), p)) {
                    dante.swing(InteractionHand.MAIN_HAND);
                    dante.level().destroyBlock(p, true);
                }
            }
        }
        // A partial reset leaves time for her to path out before the warp and earthmove repeat.
        stillTicks = 30; // soften so she can path out next
    }

    /** A block she can walk (and land) on: empty feet/head and solid ground beneath. */
    private boolean isPassable(Level level, BlockPos pos) {
        return level.getBlockState(pos).isAir()
                && level.getBlockState(pos.above()).isAir()
                && level.getBlockState(pos.below()).isSolid();
    }

    // ----- travel -----
    /** A planned route; while it runs it owns movement. */
    @Nullable private RouteNavigator.RouteRun route = null;
    private boolean routeChecked = false;

    /** True within 32 blocks horizontally (and 24 vertically) of home or the depot, where she
     *  never tunnels. */
    private boolean inNoDigZone(DanteEntity dante) {
        BlockPos feet = dante.blockPosition();
        BlockPos home = dante.getHome();
        int dx = feet.getX() - home.getX(), dz = feet.getZ() - home.getZ();
        // 32 * 32 = 1024, so the zone is a radius-32 circle on X/Z and a Y difference of at most
        // 23. The same test then runs around the depot when one is set.
        boolean nearHome = dx * dx + dz * dz < 32 * 32 && Math.abs(feet.getY() - home.getY()) < 24;
        if (nearHome) return true;
        BlockPos depot = dante.getDepot();
        if (depot == null) return false;
        int ex = feet.getX() - depot.getX(), ez = feet.getZ() - depot.getZ();
        return ex * ex + ez * ez < 32 * 32 && Math.abs(feet.getY() - depot.getY()) < 24;
    }

    /**
     * Move toward a tile. A planned route takes precedence; otherwise Dante's own pathfinder.
     * If that makes no progress for a while (outside the no-dig zone) she TUNNELS — digging a
     * path toward the goal, bridging gaps with scaffolding.
     */
    private void travelToward(DanteEntity dante, BlockPos goalPos, boolean allowAscend) {
        // Follow a planned route first if one covers this goal.
        if (!routeChecked) {
            // The route is planned once per target or leg. resetTravel clears this flag so the
            // next goal gets a fresh plan. While a route is active, the progress watchdog below is
            // not updated.
            routeChecked = true;
            route = RouteNavigator.plan(dante, goalPos);
        }
        if (route != null && route.active()) {
            route.tick(dante);
            return;
        }
        // Distance-to-target progress watchdog: endless path "success" that gets nowhere is caught
        // here even though it never trips pathfinding cooldowns.
        double d2 = dante.blockPosition().distSqr(goalPos);
        // The +0.5 margin means only a real gain in squared distance counts as progress. For
        // example, going from 100.0 to 99.7 still adds a no-progress tick.
        if (d2 + 0.5D < bestD2) { bestD2 = d2; noProgressTicks = 0; } else { noProgressTicks++; }
        if (!tunnelMode) {
            // Calling moveTo only when navigation is idle keeps her from re-requesting a path on
            // every tick.
            if (dante.getNavigation().isDone()) dante.getNavigation().moveTo(
                    goalPos.getX() + 0.5, goalPos.getY(), goalPos.getZ() + 0.5, 0.65D);
            // 40 ticks (2 s) without progress. Near home or the depot the counter is reset and she
            // only asks for a route, at most once a minute. Anywhere else she switches to
            // tunnelling.
            if (noProgressTicks > 40) {
                // Never dig through the base. Ask for a route instead.
                if (inNoDigZone(dante)) {
                    noProgressTicks = 0;
                    if (sayCooldown == 0) {
                        dante.say("I'm having trouble finding my way through the base — teach me a route? (say you'll show me, walk it, then tell me to remember it)");
                        sayCooldown = 1200;
                    }
                } else {
                    tunnelMode = true; noProgressTicks = 0;
                }
            }
        } else {
            // The zone is checked every tunnelling tick, so digging stops as soon as she enters
            // it.
            if (inNoDigZone(dante)) { // stepped into the base mid-dig: stop digging, walk again
                tunnelMode = false; noProgressTicks = 0; return;
            }
            tunnelStep(dante, goalPos, allowAscend);
            // The stuck watchdog only acts while tunnelling.
            unstick(dante);
        }
    }

    /** One excavation step toward the goal, paced like mining. */
    private void tunnelStep(DanteEntity dante, BlockPos goalPos, boolean allowAscend) {
        if (--breakCooldown > 0) return;
        BlockPos feet = dante.blockPosition();
        int sx = Integer.compare(goalPos.getX(), feet.getX());
        int sz = Integer.compare(goalPos.getZ(), feet.getZ());
        int dy = goalPos.getY() - feet.getY();
        // Axis-aligned steps only, along the dominant axis — no diagonal corner-clipping.
        boolean xAxis = Math.abs(goalPos.getX() - feet.getX()) >= Math.abs(goalPos.getZ() - feet.getZ());
        // A tie goes to the X axis. When the goal is straight above or below her, the step is
        // forward along the heading. Before any expedition has set a heading, that step is east.
        BlockPos step = (sx == 0 && sz == 0)
                ? feet.relative(heading != null ? heading : Direction.EAST) // goal straight above/below: forward
                : (xAxis ? feet.offset(sx, 0, 0) : feet.offset(0, 0, sz));

        // Ascending happens only when the caller allows it: the RETURN trip and the exploration
        // legs. Toward an ore or a remembered mine above her she tunnels on the level.
        boolean descending = dy <= -1;
        boolean ascending = allowAscend && dy >= 1;
        List<BlockPos> toClear = new ArrayList<>();
        if (ascending) {
            // Step up one block at a time: clear headroom above her and the raised step ahead.
            toClear.add(feet.above(2));
            // Climbing clears the block above her head plus two blocks at the raised step, so she
            // can rise one block per step. Descending instead clears the block under the step,
            // cutting a staircase one block down per step.
            toClear.add(step.above());
            toClear.add(step.above(2));
        } else {
            if (descending) toClear.add(step.below());
            toClear.add(step);
            toClear.add(step.above()); // 2-block headroom
        }
        // The blocks are broken in list order. If a later one forces a reroute, the earlier ones
        // are already gone, and breakCooldown is not re-armed, so the next tick can act at once.
        for (BlockPos p : toClear) {
            BlockState s = dante.level().getBlockState(p);
            if (s.isAir()) continue;
            // Her own scaffolding is checked first, so she can cut back through it whatever it is
            // now. Anything else must pass isDiggable, otherwise she reroutes rather than breaking
            // it.
            if (!placedByMe.contains(p.asLong()) && !isDiggable(s)) {
                // Not terrain she may dig (could be someone's build) — go around instead.
                if (sayCooldown == 0) {
                    dante.say("Something I shouldn't dig through is in my way — going around.");
                    sayCooldown = 600;
                }
                reroute(dante, goalPos);
                return;
            }
            if (touchesFluid(dante.level(), p)) { // would breach into water/lava: go around
                if (sayCooldown == 0) {
                    dante.say("Water or lava ahead — rerouting.");
                    sayCooldown = 600;
                }
                reroute(dante, goalPos);
                return;
            }
            dante.swing(InteractionHand.MAIN_HAND);
            dante.level().destroyBlock(p, true); // drops an item she can pick up
        }
        breakCooldown = 12;

        // Torches: every 8th step, if block light at her feet is below 5 and there's floor, place
        // one from her inventory; if she has none, say so once.
        if (++torchCounter % 8 == 0) {
            // This is checked only on steps that cleared their blocks, so the count runs 8, 16,
            // 24, and so on. The torch goes at her current feet, before she moves to the new step.
            BlockPos feetNow = dante.blockPosition();
            if (dante.level().getBrightness(LightLayer.BLOCK, feetNow) < 5
                    && dante.level().getBlockState(feetNow).isAir()
                    && dante.level().getBlockState(feetNow.below()).isSolid()) {
                if (consumeTorch(dante)) {
                    dante.level().setBlockAndUpdate(feetNow,
                            Blocks.TORCH.defaultBlockState());
                } else {
                    if (!saidOutOfTorches) {
                        saidOutOfTorches = true;
                        dante.say("Out of torches — tunnels will be dark until I restock at the depot.");
                    }
                }
            }
        }

        BlockPos walkTo = ascending ? step.above() : (descending ? step.below() : step);
        BlockPos floor = walkTo.below();
        // A missing floor is filled with plain stone costing one cobble item. If she has no
        // cobble, the leg or ore is abandoned through reroute.
        if (!dante.level().getBlockState(floor).isSolid()) {
            // No floor where she's walking to: bridge it with scaffolding from her inventory,
            // or reroute.
            if (!placeScaffold(dante, floor)) {
                dante.say("There's a drop ahead and I'm out of cobble to bridge with — rerouting.");
                reroute(dante, goalPos);
                return;
            }
        }
        // This is stashed only after the step is cleared and floored, so the unstick warp aims at
        // a spot prepared this step.
        lastWalkTo = walkTo.immutable(); // for the catch-up unstick warp
        dante.getNavigation().moveTo(walkTo.getX() + 0.5, walkTo.getY(), walkTo.getZ() + 0.5, 0.6D);
    }

    /** Use up one torch from her inventory. */
    private boolean consumeTorch(DanteEntity dante) {
        for (int i = 0; i < dante.getInventory().getContainerSize(); i++) {
            ItemStack s = dante.getInventory().getItem(i);
            // The stack is shrunk in place in her inventory. The first torch stack found pays.
            if (s.is(Items.TORCH)) { s.shrink(1); return true; }
        }
        return false;
    }

    /** Spend one cobble/cobbled-deepslate to place solid ground at {@code pos}. These blocks go
     *  straight into placedByMe — she can dig her own scaffolding back out when it's in her way. */
    private boolean placeScaffold(DanteEntity dante, BlockPos pos) {
        for (int i = 0; i < dante.getInventory().getContainerSize(); i++) {
            ItemStack s = dante.getInventory().getItem(i);
            if (s.is(Items.COBBLESTONE) || s.is(Items.COBBLED_DEEPSLATE)) {
                s.shrink(1);
                // Plain stone is placed even though a cobblestone or cobbled deepslate item is
                // spent. The position is recorded so isDiggable and unstick will let her remove it
                // later.
                dante.level().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
                placedByMe.add(pos.asLong());
                dante.swing(InteractionHand.MAIN_HAND);
                return true;
            }
        }
        return false;
    }

    /** Abandon the current line: blacklist an unreachable ore, or turn the dig 90°. */
    private void reroute(DanteEntity dante, BlockPos goalPos) {
        // When the blocked goal is the ore itself, that ore is skipped for two minutes. Otherwise
        // the exploration heading turns 90° clockwise and the leg is dropped, so nextLeg plans a
        // new one.
        if (oreTarget != null && goalPos.equals(oreTarget)) {
            blacklist(dante, oreTarget);
            oreTarget = null;
        } else {
            if (heading != null) heading = heading.getClockWise();
            waypoint = null;
        }
        resetTravel();
    }

    /** Blocks Dante may burn through while tunneling: soft terrain, and ORES — which during a
     *  dig task are cargo, aimed AT rather than around (bonus: she scoops adjacent veins). */
    private boolean isDiggable(BlockState s) {
        return s.is(BlockTags.BASE_STONE_OVERWORLD)
                || s.is(BlockTags.DIRT)
                || s.is(Blocks.GRAVEL)
                || s.is(Blocks.SAND)
                || s.is(Blocks.RED_SAND)
                || s.is(Blocks.SANDSTONE)
                || s.is(Blocks.TUFF)
                || s.is(Blocks.CALCITE)
                || s.is(Blocks.SMOOTH_BASALT)
                || s.is(Blocks.BASALT)
                || s.is(Blocks.AMETHYST_BLOCK)
                || s.is(Blocks.DRIPSTONE_BLOCK)
                || s.is(Blocks.POINTED_DRIPSTONE)
                || s.is(Blocks.MOSS_BLOCK)
                || s.is(Blocks.CLAY)
                || s.is(Blocks.MUD)
                || s.is(Blocks.MAGMA_BLOCK)
                || s.is(Blocks.TERRACOTTA)
                // Torches and replaceable blocks in the way of a dig path must not block her route.
                || s.is(Blocks.TORCH)
                || s.is(Blocks.WALL_TORCH)
                || s.is(Blocks.SOUL_TORCH)
                || s.is(Blocks.SOUL_WALL_TORCH)
                || s.is(BlockTags.REPLACEABLE)
                || s.is(Tags.Blocks.ORES)
                || matches(s); // the target ore (and its deepslate twin)
    }

    /** True if {@code pos} or any face-neighbor holds water or lava. */
    private boolean touchesFluid(Level level, BlockPos pos) {
        // Only the block and its six face neighbours are checked. Diagonal fluid is not detected.
        if (!level.getFluidState(pos).isEmpty()) return true;
        for (BlockPos n : new BlockPos[]{pos.above(), pos.below(), pos.north(), pos.south(),
                pos.east(), pos.west()}) {
            if (!level.getFluidState(n).isEmpty()) return true;
        }
        return false;
    }

    // ----- loot -----
    /** Cheap block items she normally leaves on the ground while on a mining run. */
    private static final Set<ResourceLocation> JUNK =
            Set.of(
                    ResourceLocation.withDefaultNamespace("cobblestone"),
                    ResourceLocation.withDefaultNamespace("cobbled_deepslate"),
                    ResourceLocation.withDefaultNamespace("dirt"),
                    ResourceLocation.withDefaultNamespace("gravel"),
                    ResourceLocation.withDefaultNamespace("tuff"),
                    ResourceLocation.withDefaultNamespace("granite"),
                    ResourceLocation.withDefaultNamespace("diorite"),
                    ResourceLocation.withDefaultNamespace("andesite"),
                    ResourceLocation.withDefaultNamespace("sand"));

    /**
     * Decides whether a nearby drop is picked up.
     */
    private boolean wantsDrop(DanteEntity dante, ItemStack stack) {
        ResourceLocation id
                = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Anything outside JUNK is always picked up.
        if (!JUNK.contains(id)) return true; // ore, diamonds, food, wood: keep
        // Cobblestone and cobbled deepslate are kept until she holds 64 in total, as scaffold
        // stock.
        if ((stack.is(Items.COBBLESTONE)
                || stack.is(Items.COBBLED_DEEPSLATE))
                && countScaffold(dante) < 64) return true; // scaffolding is gold underground
        // Junk matching the block being mined is the haul (cobblestone to Stone, etc).
        String want = BuiltInRegistries.BLOCK.getKey(target).getPath();
        // This is a substring match both ways. For example, a sandstone target keeps sand drops,
        // and a granite target keeps granite.
        return id.getPath().contains(want) || want.contains(id.getPath())
                || (want.equals("stone") && id.getPath().equals("cobblestone"))
                || (want.equals("deepslate") && id.getPath().equals("cobbled_deepslate"));
    }

    /**
     * Total cobblestone plus cobbled deepslate across her inventory.
     */
    private int countScaffold(DanteEntity dante) {
        int n = 0;
        for (int i = 0; i < dante.getInventory().getContainerSize(); i++) {
            ItemStack s = dante.getInventory().getItem(i);
            if (s.is(Items.COBBLESTONE)
                    || s.is(Items.COBBLED_DEEPSLATE)) n += s.getCount();
        }
        return n;
    }

    /**
     * Picks up wanted drops within 6 blocks of her bounding box each tick.
     */
    private void collectDrops(DanteEntity dante) {
        for (ItemEntity drop
                : dante.level().getEntitiesOfClass(ItemEntity.class,
                dante.getBoundingBox().inflate(6.0D))) {
            if (!drop.isAlive() || !wantsDrop(dante, drop.getItem())) continue;
            ItemStack leftover = dante.getInventory().addItem(drop.getItem());
            // The entity is discarded only when the whole stack fit. Otherwise the remainder stays
            // on the ground.
            if (leftover.isEmpty()) {
                drop.discard();
            } else {
                // Inventory full: keep the REMAINDER on the ground rather than discarding a stack
                // she only partially picked up.
                drop.setItem(leftover);
                if (sayCooldown == 0) {
                    dante.say("Satchel's full — leaving some behind.");
                    sayCooldown = 600;
                }
            }
        }
    }

    /** Nearest non-blacklisted target block inside a 41×25×41 box around her. */
    @Nullable
    private BlockPos findNearestTarget(DanteEntity dante) {
        BlockPos origin = dante.blockPosition();
        BlockPos best = null;
        double nearestD2 = Double.MAX_VALUE;
        // The box is 41×25×41, or 42,025 positions, scanned at most once every 60 ticks.
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-20, -12, -20),
                origin.offset(20, 12, 20))) {
            if (isBlacklisted(dante, p)) continue;
            if (!matches(dante.level().getBlockState(p))) continue;
            double d2 = p.distSqr(origin);
            // betweenClosed reuses one mutable position, so the winner must be copied. A strict <
            // keeps the first one found when two are equally close.
            if (d2 < nearestD2) { nearestD2 = d2; best = p.immutable(); }
        }
        return best;
    }
}
