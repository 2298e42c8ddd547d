/*
 * Runs a worker mob that takes tasks from a FIFO queue and ticks one at a time through
 * ExecuteTaskGoal, with the other goals ranked around it: parking beats work, work beats walking
 * home, and walking home beats idle wandering. The parked flag is shared by every goal and by
 * customServerAiStep, and a parked Dante stands still with his work suspended. orderHome sets
 * goingHome, and GoHomeGoal clears it when it stops. Routes are recorded by sampling a teacher's
 * position each server AI step between startRouteRecording and saveRoute. Home, depot, parked
 * flag, satchel, mine memories and routes go into save data, while the task queue, current task
 * and goingHome are held only in memory.
 */
package com.bellerex.mcai.entity;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.entity.task.ClipboardPlanner;
import com.bellerex.mcai.entity.task.DanteTask;
import com.bellerex.mcai.entity.task.FollowTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Dante, a worker mob that executes a queue of {@link DanteTask}s (for example ones built by
 * {@link ClipboardPlanner}) until the queue is empty, and otherwise stays near home.
 */
public class DanteEntity extends PathfinderMob {

    /** Where Dante comes home to. */
    @Nullable
    private BlockPos homePos;

    /** The storage depot Dante auto-stores into. */
    @Nullable
    private BlockPos depotPos;

    /** Kill-switch: parked agents stand still. */
    private boolean parked = false;

    /** Set by orderHome; cleared when the walk home ends or when parked. */
    private boolean goingHome = false;

    /** The satchel: 27 slots (a small chest), dropped on death. */
    private final SimpleContainer inventory = new SimpleContainer(27);

    /** Pending tasks, in order. */
    private final ArrayDeque<DanteTask> taskQueue = new ArrayDeque<>();
    /**
     * The task being ticked, or null between tasks; ExecuteTaskGoal polls the next one from
     * taskQueue when this is null.
     */
    @Nullable
    private DanteTask currentTask = null;

    /** The work ticket: while he has work, the server keeps Dante's chunk area loaded. */
    private static final TicketType<Integer> DANTE_TICKET =
            TicketType.create("mcai_dante", Integer::compare, 200);
    /**
     * Counts down once per server AI step while there is work; when it reaches zero the region
     * ticket is re-added and the count resets to 40, well inside the ticket type's 200-tick
     * lifespan.
     */
    private int ticketCooldown = 0;

    /** Named routes recorded from a teacher's footsteps; at most MAX_ROUTES are kept. */
    public static final int MAX_ROUTES = 8;
    /**
     * Insertion-ordered, so the first key is the oldest route and is the one evicted past
     * MAX_ROUTES; saving again under an existing name replaces the points but keeps its original
     * place in that order.
     */
    private final LinkedHashMap<String, List<BlockPos>> routes = new LinkedHashMap<>();
    /**
     * Non-null exactly while a route is being recorded; holds the teacher's UUID so the player can
     * be looked up again each step.
     */
    @Nullable
    private UUID recordingFor = null;
    /**
     * Sampled positions of the current recording, capped at 128 by customServerAiStep.
     */
    private final List<BlockPos> recordingPoints = new ArrayList<>();

    public boolean isRecordingRoute() { return recordingFor != null; }

    /**
     * Calling this again mid-recording discards the earlier samples and restarts from the
     * teacher's current block.
     */
    public void startRouteRecording(Player teacher) {
        recordingFor = teacher.getUUID();
        recordingPoints.clear();
        recordingPoints.add(teacher.blockPosition());
    }

    /** Ends recording and stores the route under this name. Returns a status line. */
    public String saveRoute(String rawName) {
        if (recordingFor == null) return "I wasn't watching a route — say the word and lead the way first.";
        // Names are normalised, so " Mine Run" becomes "mine_run"; clearRoute applies the same
        // rule so lookups match.
        String name = rawName.trim().toLowerCase().replace(' ', '_');
        // A blank name becomes "route" plus the next count, for example "route4" when three routes
        // exist.
        if (name.isBlank()) name = "route" + (routes.size() + 1);
        // A single sample means the teacher never moved more than 2.5 blocks; recording ends
        // without storing anything.
        if (recordingPoints.size() < 2) { recordingFor = null; return "That walk was too short to be a route."; }
        // Stores a copy because recordingPoints is cleared just below and reused for the next
        // lesson.
        routes.put(name, new ArrayList<>(recordingPoints));
        while (routes.size() > MAX_ROUTES) routes.remove(routes.keySet().iterator().next());
        // Taken before the clear so the reply can report the step count.
        int steps = recordingPoints.size();
        recordingFor = null;
        recordingPoints.clear();
        return "Learned the route \"" + name + "\" — " + steps + " steps. I'll use it on my errands.";
    }

    /**
     * Returns the live key view, not a snapshot, so it reflects later saves and removals.
     */
    public Set<String> routeNames() { return routes.keySet(); }

    public boolean clearRoute(String name) { return routes.remove(name.trim().toLowerCase().replace(' ', '_')) != null; }

    /**
     * Live view of the stored point lists; the lists themselves are the stored ones.
     */
    public Collection<List<BlockPos>> allRoutes() { return routes.values(); }

    /**
     * Remembered state of a mine at a given depth: its base, the current frontier and the dig heading,
     * so work near that depth can resume where it left off.
     */
    public record MineMemory(int y, BlockPos base, BlockPos frontier, int heading2d) {
    }

    /**
     * At most four entries, oldest first, each for a distinct depth band.
     */
    private final List<MineMemory> mineMemories = new ArrayList<>();

    @Nullable
    public MineMemory mineMemoryFor(int y) {
        // Returns the first memory within 6 blocks vertically; for y=40 a memory at 45 matches and
        // one at 47 does not.
        for (MineMemory m : mineMemories) if (Math.abs(m.y() - y) <= 6) return m;
        return null;
    }

    public void updateMineMemory(int y, BlockPos base, BlockPos frontier, int heading2d) {
        // Any memory within 6 blocks of this depth is replaced rather than kept alongside, so
        // nearby depths share one entry; the oldest is then trimmed past four.
        mineMemories.removeIf(m -> Math.abs(m.y() - y) <= 6);
        mineMemories.add(new MineMemory(y, base, frontier, heading2d));
        while (mineMemories.size() > 4) mineMemories.remove(0);
    }

    public DanteEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.45)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    public void setHome(BlockPos pos) { this.homePos = pos; }
    /**
     * Falls back to the current position when no home is set; GoHomeGoal reads homePos directly
     * and will not run without one.
     */
    public BlockPos getHome() { return homePos != null ? homePos : blockPosition(); }

    public void setDepot(@Nullable BlockPos pos) { this.depotPos = pos; }
    @Nullable
    public BlockPos getDepot() { return depotPos; }

    public boolean isParked() { return parked; }
    /**
     * Parking also drops goingHome, so unparking does not resume an interrupted walk home.
     */
    public void setParked(boolean value) {
        this.parked = value;
        if (value) {
            this.goingHome = false;
            this.getNavigation().stop();
        }
    }

    /** Sends Dante home unless he is parked. */
    public void orderHome() {
        // Ignored while parked, so a home order must be given again after unparking.
        if (!parked) goingHome = true;
    }

    public SimpleContainer getInventory() { return inventory; }

    /** Dante's voice: broadcasts a chat line prefixed with his name. */
    public void say(String msg) {
        // Only runs server-side, and the line goes to every player on the server, not only those
        // nearby.
        if (level() instanceof ServerLevel sl) {
            sl.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal("<Dante> ").withStyle(ChatFormatting.AQUA)
                            .append(Component.literal(msg).withStyle(ChatFormatting.WHITE)), false);
        }
    }

    /** Appends a task to the queue. */
    public void enqueueTask(DanteTask task) {
        taskQueue.add(task);
    }

    public boolean hasWork() {
        return currentTask != null || !taskQueue.isEmpty();
    }

    /** Cancels just the active follow without touching queued tasks. */
    public boolean cancelFollow() {
        // Only a FollowTask currently being run is dropped; queued follow tasks stay.
        if (currentTask instanceof FollowTask) {
            return cancelCurrentTask();
        }
        return false;
    }

    /** Drops the task he's on right now; the next task in the queue stays put. */
    public boolean cancelCurrentTask() {
        // The queue is left untouched; ExecuteTaskGoal polls the next task on its following tick.
        if (currentTask == null) return false;
        // stop runs before describe, so the reported text is whatever describe gives after
        // stopping.
        currentTask.stop(this);
        say("Dropped: " + currentTask.describe() + ".");
        currentTask = null;
        return true;
    }

    /** Wipes the whole task list. Returns how many tasks were dropped. */
    public int clearTasks() {
        // The count includes the active task, so one active plus two queued returns 3.
        int n = taskQueue.size() + (currentTask != null ? 1 : 0);
        if (currentTask != null) {
            currentTask.stop(this);
            currentTask = null;
        }
        taskQueue.clear();
        // Stops any path the dropped task had started, since no goal will do it once hasWork is
        // false.
        getNavigation().stop();
        return n;
    }

    /** Human-readable task list for chat (NOW line plus numbered queue). */
    public List<String> describeWork() {
        List<String> out = new ArrayList<>();
        if (currentTask != null) out.add("NOW: " + currentTask.describe());
        int i = 1;
        // Queued tasks are numbered from 1; the active task is listed separately as NOW.
        for (DanteTask t : taskQueue) out.add(i++ + ". " + t.describe());
        return out;
    }

    @Override
    protected void registerGoals() {
        // Let the pathfinder open and pass through doors.
        if (getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanOpenDoors(true);
            nav.setCanPassDoors(true);
        }
        // Let the pathfinder search further than default so long walks still find a path.
        this.getNavigation().setMaxVisitedNodesMultiplier(4.0F);
        // Lower numbers win when goals claim the same flags; ParkGoal claims MOVE, LOOK and JUMP,
        // so it holds back work, going home, strolling and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new ParkGoal());
        this.goalSelector.addGoal(2, new OpenDoorGoal(this, true));
        this.goalSelector.addGoal(3, new ExecuteTaskGoal());
        this.goalSelector.addGoal(4, new GoHomeGoal());
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false; // a work agent stays where it was left, even off-camera
    }

    @Override
    public void die(DamageSource source) {
        // Client-side copies skip this; the server drops the satchel at the death spot and empties
        // it so nothing stays behind in the container.
        if (level() instanceof ServerLevel) {
            say("I went down — my satchel's where I fell: " + blockPosition().toShortString());
            Containers.dropContents(level(), blockPosition(), inventory);
            inventory.clearContent();
        }
        super.die(source);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The interaction fires once per hand; handling only the main hand avoids acting twice per
        // click.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client just reports success, and the server does the real work.
        if (level().isClientSide) return InteractionResult.SUCCESS;

        // Clipboard in hand: hand it to the planner.
        if (player.getItemInHand(hand).is(MinecraftAIMod.CLIPBOARD.get())
                && player instanceof ServerPlayer requester) {
            this.swing(hand);
            ClipboardPlanner.plan(this, requester, player.getItemInHand(hand));
            return InteractionResult.CONSUME;
        }

        // Shift+right-click opens the satchel directly; plain right-click reports in chat.
        if (player.isShiftKeyDown() && player instanceof ServerPlayer sp) {
            // A three-row chest menu has exactly the 27 slots of the satchel.
            sp.openMenu(new SimpleMenuProvider((id, playerInv, p) -> ChestMenu.threeRows(id, playerInv, inventory),
                    Component.literal("Dante's Satchel")));
            return InteractionResult.CONSUME;
        }
        player.displayClientMessage(Component.literal(statusLine()).withStyle(ChatFormatting.AQUA), false);
        // Turns his head toward the player as he reports.
        this.getLookControl().setLookAt(player, 30.0f, 30.0f);
        return InteractionResult.CONSUME;
    }

    public String statusLine() {
        BlockPos h = getHome();
        String state;
        // Parked is reported first, even with a task in progress, since no task runs while parked.
        if (parked) {
            state = "PARKED (kill-switch on)" + (hasWork() ? " — work suspended" : "");
        } else if (currentTask != null) {
            state = "working: " + currentTask.describe() + (taskQueue.isEmpty() ? "" : " (+" + taskQueue.size() + " queued)");
        } else {
            state = goingHome ? "heading home" : "idle — awaiting orders";
        }
        // Counts occupied slots, not items, so one full stack and one single item both count as a
        // slot.
        int filled = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) filled++;
        }
        return "Dante: " + state + " | home " + h.getX() + " " + h.getY() + " " + h.getZ()
                + (depotPos != null ? " | depot " + depotPos.toShortString() : " | no depot set")
                + " | satchel " + filled + "/27";
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();

        // While there's work, keep Dante's chunk area loaded; the ticket expires on its own once
        // refreshing stops.
        if (hasWork() && !parked && --ticketCooldown <= 0 && level() instanceof ServerLevel sl) {
            ticketCooldown = 40;
            sl.getChunkSource().addRegionTicket(DANTE_TICKET, new ChunkPos(blockPosition()), 2, getId());
        }

        // Route recording: sample the teacher's position as they lead the way.
        if (recordingFor != null && level() instanceof ServerLevel sl2) {
            // The lookup covers only this level, so a teacher who changes dimension counts as
            // lost.
            Player teacher = sl2.getPlayerByUUID(recordingFor);
            if (teacher == null || !teacher.isAlive()) {
                recordingFor = null;
                recordingPoints.clear();
                say("Lost my teacher — route lesson canceled.");
            } else if (recordingPoints.size() < 128) {
                BlockPos last = recordingPoints.get(recordingPoints.size() - 1);
                // A new point is taken only once the teacher is more than 2.5 blocks (6.25
                // squared) from the last sample.
                if (teacher.blockPosition().distSqr(last) > 6.25) {
                    recordingPoints.add(teacher.blockPosition());
                    if (recordingPoints.size() == 128) say("That's as long a route as I can memorize — tell me to remember it now.");
                }
            }
        }

        // Parking is the kill-switch: a parked agent stands still no matter what.
        if (parked) {
            // Returning here also skips the homeward drift below.
            this.getNavigation().stop();
            return;
        }
        // When idle and wandered far, now and then drift back toward home.
        if (this.getNavigation().isDone()) {
            BlockPos home = getHome();
            // Beyond 16 blocks (256 squared) from home, each idle step has a 1-in-40 chance to
            // start a slow walk back; it also fires between task moves whenever navigation is
            // idle.
            if (this.blockPosition().distSqr(home) > 256.0 && this.random.nextInt(40) == 0) {
                this.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 0.6);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Unset positions write no key, and reading then leaves them null.
        if (homePos != null) tag.putLong("HomePos", homePos.asLong());
        if (depotPos != null) tag.putLong("DepotPos", depotPos.asLong());
        tag.putBoolean("Parked", parked);
        tag.put("Inventory", inventory.createTag(registryAccess()));
        ListTag mines = new ListTag();
        for (MineMemory m : mineMemories) {
            CompoundTag mt = new CompoundTag();
            mt.putInt("Y", m.y());
            mt.putLong("Base", m.base().asLong());
            mt.putLong("Frontier", m.frontier().asLong());
            mt.putInt("H", m.heading2d());
            mines.add(mt);
        }
        tag.put("MineMemories", mines);
        ListTag routeList = new ListTag();
        for (var entry : routes.entrySet()) {
            CompoundTag rt = new CompoundTag();
            rt.putString("Name", entry.getKey());
            // Each route is saved as a long array of packed block positions.
            long[] pts = entry.getValue().stream().mapToLong(BlockPos::asLong).toArray();
            rt.put("Points", new LongArrayTag(pts));
            routeList.add(rt);
        }
        tag.put("Routes", routeList);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("HomePos")) homePos = BlockPos.of(tag.getLong("HomePos"));
        if (tag.contains("DepotPos")) depotPos = BlockPos.of(tag.getLong("DepotPos"));
        // A missing key reads as false, so older saves load unparked.
        parked = tag.getBoolean("Parked");
        if (tag.contains("Inventory")) {
            // TAG_COMPOUND is the element type of the saved list.
            inventory.fromTag(tag.getList("Inventory", Tag.TAG_COMPOUND), registryAccess());
        }
        // Cleared first so a reload replaces rather than appends to what is in memory.
        mineMemories.clear();
        if (tag.contains("MineMemories")) {
            ListTag mines = tag.getList("MineMemories", Tag.TAG_COMPOUND);
            for (int i = 0; i < mines.size(); i++) {
                CompoundTag mt = mines.getCompound(i);
                mineMemories.add(new MineMemory(mt.getInt("Y"), BlockPos.of(mt.getLong("Base")),
                        BlockPos.of(mt.getLong("Frontier")), mt.getInt("H")));
            }
        }
        routes.clear();
        if (tag.contains("Routes")) {
            ListTag routeList = tag.getList("Routes", Tag.TAG_COMPOUND);
            for (int i = 0; i < routeList.size(); i++) {
                CompoundTag rt = routeList.getCompound(i);
                List<BlockPos> pts = new ArrayList<>();
                for (long l : rt.getLongArray("Points")) pts.add(BlockPos.of(l));
                // Routes shorter than two points are skipped, the same rule saveRoute applies; the
                // MAX_ROUTES and four-memory caps are not reapplied on load.
                if (pts.size() >= 2) routes.put(rt.getString("Name"), pts);
            }
        }
    }

    // --- Goals ---

    /** Runs `currentTask`, starting and completing tasks from the queue until it's empty. */
    private class ExecuteTaskGoal extends Goal {
        ExecuteTaskGoal() {
            // Claims MOVE, LOOK and JUMP so strolling and idle looking cannot steer him mid-task.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // The parked check also stops a running task goal as soon as he is parked.
            return !parked && hasWork();
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Tasks are ticked every game tick rather than every other one.
            return true;
        }

        @Override
        public void tick() {
            if (currentTask == null) {
                // An empty poll returns null; the null check guards against that.
                currentTask = taskQueue.poll();
                if (currentTask == null) return;
                currentTask.start(DanteEntity.this);
                // start runs once per task, right after it is taken from the queue.
                say("On it — " + currentTask.describe() + ".");
            }

            DanteTask.Status status = currentTask.tick(DanteEntity.this);
            if (status == DanteTask.Status.DONE) {
                // describe is read before stop, and peek shows the following task without removing
                // it.
                say("Done — " + currentTask.describe() + "."
                        + (taskQueue.isEmpty() ? "" : " Next up: " + taskQueue.peek().describe() + "."));
                currentTask.stop(DanteEntity.this);
                currentTask = null;
            } else if (status == DanteTask.Status.FAILED) {
                // Failure is announced with the task's reason and then handled like completion:
                // the task is stopped and cleared, and the queue moves on.
                say("Couldn't finish \"" + currentTask.describe() + "\" — " + currentTask.failReason() + ".");
                currentTask.stop(DanteEntity.this);
                currentTask = null;
            }
        }

        @Override
        public void stop() {
            // Runs when the queue empties or he is parked, so he does not keep walking a stale
            // path.
            getNavigation().stop();
        }
    }

    /** Stands still while parked; the movement flags keep lower-priority goals from moving him. */
    private class ParkGoal extends Goal {
        ParkGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // With no canContinueToUse override this doubles as the keep-running check, so the
            // goal ends when he is unparked.
            return parked;
        }

        @Override
        public void start() {
            getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }
    }

    /** Walks back to the home position. */
    private class GoHomeGoal extends Goal {
        GoHomeGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Needs a real homePos; orderHome with no home set leaves goingHome true and this goal
            // idle.
            return goingHome && homePos != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends once he is within 2 blocks of home (4 squared).
            return goingHome && homePos != null && blockPosition().distSqr(homePos) > 4.0;
        }

        @Override
        public void start() {
            path();
        }

        @Override
        public void tick() {
            // Re-paths whenever navigation finishes or gives up before reaching home.
            if (getNavigation().isDone()) path();
        }

        @Override
        public void stop() {
            // stop also runs when a higher-priority goal such as task work takes MOVE, so an
            // interrupted walk home is dropped.
            goingHome = false;
            getNavigation().stop();
        }

        private void path() {
            // Aims at the block centre at speed 0.65, a little faster than the 0.6 idle stroll and
            // drift.
            getNavigation().moveTo(homePos.getX() + 0.5, homePos.getY(), homePos.getZ() + 0.5, 0.65);
        }
    }
}
