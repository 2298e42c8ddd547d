package com.bellerex.mcai.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;

/**
 * Waker NPC. It idles at its home, talks with and follows players, and when
 * free gathers wood and stone, crafts tools, smelts bricks and glass, builds a
 * small hut and stores its haul in the hut's chest.
 */
public class WakerEntity extends PathfinderMob {

    /** The player this NPC is currently conversing with (null = free). */
    @Nullable
    private Player conversingWith;
    /** The player the NPC is following, or null. */
    @Nullable
    private Player followTarget;
    /** Where this NPC lives; it heads back here at night. */
    @Nullable
    private BlockPos homePos;
    /** Personal inventory (3 rows). Shift-right-click opens it. */
    private final SimpleContainer inventory = new SimpleContainer(27);
    /** Trees that proved unreachable — skipped for a while so the NPCs don't
     *  get stuck marching at the same spot. pos.asLong() -> expiry tick.
     *  Cleared once it holds more than 64 entries. */
    private final HashMap<Long, Long> badTargets = new HashMap<>();
    private long nextChoreTick = 0;
    private long nextVentureTick = 0;
    /** Set once it has crafted its tools at a workbench. */
    private boolean hasTools = false;
    private long nextMineTick = 0;
    @Nullable private BlockPos lastPos = null;
    private int stuckTicks = 0;
    /** Whether the hut has been finished. */
    private boolean hasHut = false;
    /** The pre-planned hut to place; null until materials are gathered. Placed
     *  one block at a time over many ticks so you can watch it get built. */
    @Nullable private List<BuildStep> buildPlan = null;
    private int buildIndex = 0;
    @Nullable private BlockPos chestPos = null;
    /** Glass blocks used by the current plan; taken from the inventory when
     *  building starts. */
    private int glassPlaced = 0;

    /** One hut-building step: place `state` at `pos`. */
    private record BuildStep(BlockPos pos, BlockState state) {}

    public WakerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.45D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    // ---- Public state API ---------------------------------------------------

    public void setConversingWith(@Nullable Player player) {
        this.conversingWith = player;
    }

    @Nullable
    public Player getConversingWith() {
        return this.conversingWith;
    }

    public void setHome(BlockPos pos) {
        this.homePos = pos;
    }

    public BlockPos getHome() {
        // With no home set, home is wherever it stands. The distance checks then read zero, so
        // drift and night walks never trigger, and a hut is planned at the current spot.
        return this.homePos != null ? this.homePos : this.blockPosition();
    }

    /** Talking to or following a player — chores stand down. */
    public boolean isBusyWithPerson() {
        return conversingWith != null || followTarget != null;
    }

    public SimpleContainer getInventory() {
        return inventory;
    }

    /** Dusk until just before sunrise (day time 11500..23000). */
    private boolean isBedtime() {
        // Day time keeps counting across days, so it is reduced to the current day. For example,
        // 36000 gives 12000, which is bedtime.
        long t = this.level().getDayTime() % 24000L;
        return t >= 11500L && t < 23000L;
    }

    // ---- Goals --------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // Let it open and pass through doors, and give pathfinding a bigger
        // node budget so it can thread tight spots.
        if (this.getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanOpenDoors(true);
            nav.setCanPassDoors(true);
        }
        this.getNavigation().setMaxVisitedNodesMultiplier(3.0f);

        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(0, new OpenDoorGoal(this, true));
        // Lower numbers win. Goals sharing the MOVE flag with a higher-priority running goal
        // cannot run alongside it.
        this.goalSelector.addGoal(1, new ConversationGoal());
        // Run from hostile mobs.
        this.goalSelector.addGoal(2, new AvoidEntityGoal<Monster>(this, Monster.class, 8.0f, 0.7D, 1.0D));
        this.goalSelector.addGoal(3, new FollowPlayerGoal());
        this.goalSelector.addGoal(4, new GoHomeGoal());
        this.goalSelector.addGoal(5, new CraftToolsGoal());
        this.goalSelector.addGoal(6, new SmeltGoal());
        this.goalSelector.addGoal(7, new BuildHutGoal());
        this.goalSelector.addGoal(8, new DepositGoal());
        this.goalSelector.addGoal(9, new MineStoneGoal());
        this.goalSelector.addGoal(10, new VentureOutGoal());
        this.goalSelector.addGoal(11, new ChopNearbyTreeGoal());
        this.goalSelector.addGoal(12, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.goalSelector.addGoal(13, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(14, new RandomLookAroundGoal(this));
    }

    /** Never despawn on distance. */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    /** Shift-right-click opens the NPC's inventory; a plain right-click
     *  toggles following the player (turning it off makes the current spot home). */
    @Override
    protected InteractionResult mobInteract(Player player,
            InteractionHand hand) {
        // mobInteract runs once per hand. Acting only on the main hand keeps one click from
        // toggling twice.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client only reports success. Following and menu opening are decided on the server.
        if (this.level().isClientSide) return InteractionResult.SUCCESS;

        // Shift-click: open the NPC's personal inventory.
        if (player.isShiftKeyDown() && player instanceof ServerPlayer sp) {
            // The menu wraps the NPC's own 27-slot container, so items moved in the menu change
            // its inventory directly.
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> ChestMenu.threeRows(id, inv, this.inventory),
                    Component.literal("Freddy's Satchel")));
            return InteractionResult.CONSUME;
        }

        this.swing(hand);
        // Clears any conversation first, because FollowPlayerGoal only runs while nobody is
        // conversing.
        this.setConversingWith(null);
        // A second click by the same player ends following and makes the current spot home. A
        // click by anyone else makes that player the one followed.
        if (followTarget != null && followTarget.is(player)) {
            followTarget = null;
            this.setHome(this.blockPosition());
            player.displayClientMessage(Component.literal("Freddy settles in here.").withStyle(ChatFormatting.GRAY), true);
        } else {
            followTarget = player;
            this.getNavigation().stop();
            this.getLookControl().setLookAt(player, 30f, 30f);
            player.displayClientMessage(Component.literal("Freddy is following you.").withStyle(ChatFormatting.GREEN), true);
        }
        this.level().playSound(null, this.blockPosition(), SoundEvents.VILLAGER_AMBIENT, SoundSource.NEUTRAL, 0.9f, 1.1f);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // A followed player who died or left the game is let go, so chores and night walks resume.
        if (followTarget != null && !followTarget.isAlive()) followTarget = null;
        // Restores the axe whenever the hand is empty once tools exist.
        if (this.hasTools && this.getMainHandItem().isEmpty()) {
            this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WOODEN_AXE));
        }
        // Daytime drift: when idle and more than 50 blocks from home, now and
        // then walk back toward it.
        if (!isBusyWithPerson() && !isBedtime() && this.getNavigation().isDone()) {
            BlockPos home = getHome();
            // 2500 is 50 blocks squared. A 1-in-60 chance per idle tick starts a walk home on
            // average every 3 s.
            if (this.blockPosition().distSqr(home) > 2500 && this.random.nextInt(60) == 0) {
                this.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 0.6);
            }
        }
        // Stuck escape: if it sits still underground below home, path home
        // after 160 ticks and, if that doesn't free it, teleport home.
        boolean undergroundStuck = !isBusyWithPerson()
                && this.blockPosition().getY() < getHome().getY() - 2
                && !this.level().canSeeSky(this.blockPosition());
        // distSqr between block positions is an integer, so < 1.5 means the same block or one
        // block along an axis from where the still spell began. That counts as sitting still.
        if (undergroundStuck && lastPos != null && this.blockPosition().distSqr(lastPos) < 1.5) {
            stuckTicks++;
            BlockPos h = getHome();
            // At 20 ticks per second, 160 ticks (8 s) of sitting still triggers one path home.
            // Past 320 ticks (16 s) it teleports one block above home, or onto the middle of the
            // hut's floor once the hut stands, since home is then the hut's corner pillar.
            if (stuckTicks == 160) {
                this.getNavigation().moveTo(h.getX() + 0.5, h.getY(), h.getZ() + 0.5, 0.7);
            } else if (stuckTicks > 320) {
                if (hasHut) h = h.offset(3, 0, 3);
                this.setPos(h.getX() + 0.5, h.getY() + 1.0, h.getZ() + 0.5);
                this.getNavigation().stop();
                // Reset after the teleport so another 16 s must pass before the next one.
                stuckTicks = 0;
            }
        } else {
            stuckTicks = 0;
            // Set only when a still spell begins: a walking mob moves less than a block per tick,
            // so comparing with the previous tick would count walking as sitting still.
            lastPos = this.blockPosition();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only home, inventory, the two flags and the chest position are saved. Build plan
        // progress, glass count, blacklist and cooldowns start fresh after loading.
        if (homePos != null) {
            tag.putLong("HomePos", homePos.asLong());
        }
        tag.put("Inventory", inventory.createTag(this.registryAccess()));
        tag.putBoolean("HasHut", hasHut);
        tag.putBoolean("HasTools", hasTools);
        if (chestPos != null) tag.putLong("ChestPos", chestPos.asLong());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("HomePos")) {
            homePos = BlockPos.of(tag.getLong("HomePos"));
        }
        if (tag.contains("Inventory")) {
            // TAG_COMPOUND is the entry type of the item list createTag writes.
            inventory.fromTag(tag.getList("Inventory", Tag.TAG_COMPOUND), this.registryAccess());
        }
        // A missing key reads as false, so saves without these flags start with no hut and no
        // tools.
        hasHut = tag.getBoolean("HasHut");
        hasTools = tag.getBoolean("HasTools");
        if (tag.contains("ChestPos")) chestPos = BlockPos.of(tag.getLong("ChestPos"));
    }

    // ---- AI helpers ----------------------------------------------------------

    /** Stands still and faces the player it is conversing with. */
    private class ConversationGoal extends Goal {
        ConversationGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // 12 blocks: conversation holds only while the player stays within this range.
            return conversingWith != null
                    && conversingWith.isAlive()
                    && WakerEntity.this.distanceToSqr(conversingWith) < 12 * 12;
        }

        @Override
        public void start() {
            WakerEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (conversingWith != null) {
                WakerEntity.this.getLookControl().setLookAt(conversingWith, 30f, 30f);
            }
            // Navigation is stopped every tick so it stays put while talking.
            WakerEntity.this.getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }
    }

    /** Follows the player who right-clicked it (another right-click toggles
     *  it off); faster when the player is far away. */
    private class FollowPlayerGoal extends Goal {
        FollowPlayerGoal() { this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override
        public boolean canUse() {
            return followTarget != null && followTarget.isAlive() && conversingWith == null;
        }

        @Override
        public boolean canContinueToUse() { return canUse(); }

        @Override
        public void tick() {
            if (followTarget == null) return;
            WakerEntity.this.getLookControl().setLookAt(followTarget, 30f, 30f);
            double d = WakerEntity.this.distanceToSqr(followTarget);
            // Paths when more than 2 blocks away (4). Beyond 10 blocks (100) it uses the faster
            // speed.
            if (d > 4.0) {
                WakerEntity.this.getNavigation().moveTo(followTarget, d > 100 ? 1.0D : 0.7D);
            } else {
                WakerEntity.this.getNavigation().stop();
            }
        }

        @Override
        public boolean requiresUpdateEveryTick() { return true; }
    }

    /** Night routine: when not busy with a player, walk back home and stay
     *  there until morning. */
    private class GoHomeGoal extends Goal {
        GoHomeGoal() { this.setFlags(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean canUse() {
            // Starts only beyond 3 blocks (9) but continues until within 2 (4). The gap keeps the
            // goal from flickering at one distance.
            return !isBusyWithPerson() && isBedtime()
                    && WakerEntity.this.blockPosition().distSqr(getHome()) > 9;
        }

        @Override
        public boolean canContinueToUse() {
            return isBedtime() && !isBusyWithPerson()
                    && WakerEntity.this.blockPosition().distSqr(getHome()) > 4;
        }

        @Override public void start() { moveHome(); }
        @Override public void tick() { if (WakerEntity.this.getNavigation().isDone()) moveHome(); }

        private void moveHome() {
            BlockPos h = getHome();
            WakerEntity.this.getNavigation().moveTo(h.getX() + 0.5, h.getY(), h.getZ() + 0.5, 0.7);
        }
    }

    /** Materials taken from the inventory when the hut build starts. */
    private static final int HUT_NEED_LOGS = 40;
    private static final int HUT_NEED_BRICKS = 24;
    private static final int HUT_NEED_COBBLE = 6;

    /**
     * One-time activity: once enough logs and stone bricks are gathered, build
     * a small hut with a door at the NPC's home. Placed block by block at a
     * measured pace so it can be watched.
     */
    private class BuildHutGoal extends Goal {
        private int placeTimer;
        private boolean materialsTaken;
        BuildHutGoal() { this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override
        public boolean canUse() {
            if (isBusyWithPerson() || isBedtime() || hasHut) return false;
            if (!(WakerEntity.this.level() instanceof ServerLevel)) return false;
            // Stockpile before building: 40 logs + 24 stone bricks in the
            // NPC's own inventory.
            if (buildPlan == null) {
                if (countLogs() < HUT_NEED_LOGS
                        || count(Items.STONE_BRICKS) < HUT_NEED_BRICKS
                        ) return false;
                // Plan size: 49 floor, 12 pillar, 58 wall, 49 roof, 18 gable, 8 chimney, 2
                // furniture, 2 door, 4 step/path and 7 porch blocks, 209 steps in all. At 3 ticks
                // per block that is about 627 ticks, roughly 31 s.
                buildPlan = generateHutPlan(getHome());
                buildIndex = 0;
                materialsTaken = false;
            }
            return buildPlan != null && buildIndex < buildPlan.size();
        }
        @Override public boolean canContinueToUse() {
            return !isBusyWithPerson() && !hasHut && buildPlan != null
                    && buildIndex < buildPlan.size();
        }
        @Override
        public void start() {
            // Materials are taken only for a fresh plan. If the goal is interrupted by a player
            // and restarts, even before the first block is placed, nothing is taken twice.
            // consume takes whatever is present, up to the amount, without failing.
            if (!materialsTaken) {
                materialsTaken = true;
                consumeLogs(HUT_NEED_LOGS);
                consume(Items.STONE_BRICKS, HUT_NEED_BRICKS);
                consume(Items.COBBLESTONE, HUT_NEED_COBBLE);
                // glassPlaced is set as a side effect of generateHutPlan in canUse. That call must
                // have run before this, or the glass count is stale.
                consume(Items.GLASS, glassPlaced);
            }
        }
        @Override public void stop() { WakerEntity.this.getNavigation().stop(); }

        @Override
        public void tick() {
            if (buildPlan == null || buildIndex >= buildPlan.size()) return;
            BlockPos home = getHome();
            // Stand beside the site (hut footprint spans home + a 7x7 base).
            if (WakerEntity.this.distanceToSqr(home.getX() + 0.5, home.getY(), home.getZ() + 0.5) > 36) {
                WakerEntity.this.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 0.6);
                return;
            }
            WakerEntity.this.getNavigation().stop();
            // ~0.15s per block so the player can watch the walls go up.
            if (++placeTimer < 3) return;
            placeTimer = 0;
            BuildStep step = buildPlan.get(buildIndex);
            WakerEntity.this.getLookControl().setLookAt(step.pos().getX() + 0.5, step.pos().getY() + 0.5, step.pos().getZ() + 0.5);
            if (WakerEntity.this.level() instanceof ServerLevel server) {
                // UPDATE_ALL notifies neighbours and sends the change to clients.
                server.setBlock(step.pos(), step.state(), Block.UPDATE_ALL);
                WakerEntity.this.swing(InteractionHand.MAIN_HAND);
                WakerEntity.this.level().playSound(null, step.pos(), step.state().getSoundType().getPlaceSound(),
                        SoundSource.BLOCKS, 0.8f, 1.0f);
            }
            buildIndex++;
            if (buildIndex >= buildPlan.size()) {
                hasHut = true;
                // Clearing the plan together with hasHut keeps canUse from generating a second
                // hut.
                buildPlan = null; // finished
            }
        }
        @Override public boolean requiresUpdateEveryTick() { return true; }
    }

    // ---- Inventory helpers ---------------------------------------------------

    private int countLogs() {
        int n = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (s.is(ItemTags.LOGS)) n += s.getCount();
        }
        return n;
    }

    private void consumeLogs(int amount) {
        // Stops as soon as the amount is met. With too few logs it takes every log and ends
        // without error.
        for (int i = 0; i < inventory.getContainerSize() && amount > 0; i++) {
            ItemStack s = inventory.getItem(i);
            if (s.is(ItemTags.LOGS)) {
                int take = Math.min(amount, s.getCount());
                s.shrink(take);
                amount -= take;
            }
        }
    }

    private void consumeCobble(int amount) {
        for (int i = 0; i < inventory.getContainerSize() && amount > 0; i++) {
            ItemStack s = inventory.getItem(i);
            // Cobbled deepslate counts as cobble here, but not in consume(Items.COBBLESTONE, ...).
            if (s.is(Items.COBBLESTONE) || s.is(Items.COBBLED_DEEPSLATE)) {
                int take = Math.min(amount, s.getCount());
                s.shrink(take);
                amount -= take;
            }
        }
    }

    /** Plan the hut at origin `o`: a 7x7 plank floor, log corner pillars on
     *  cobble footings, a stone brick bottom course with plank walls above,
     *  glass (or fence shutters once the glass runs out) windows, a gabled
     *  stair roof with plank gable ends, a brick chimney, a crafting table and
     *  chest inside, and a door with a stair step and log frame outside. */
    private List<BuildStep> generateHutPlan(BlockPos o) {
        List<BuildStep> plan = new ArrayList<>();
        final BlockState PLANKS = Blocks.OAK_PLANKS.defaultBlockState();
        final BlockState LOG = Blocks.OAK_LOG.defaultBlockState();
        final BlockState BRICK = Blocks.STONE_BRICKS.defaultBlockState();
        final BlockState COBBLE = Blocks.COBBLESTONE.defaultBlockState();
        final BlockState GLASS = Blocks.GLASS.defaultBlockState();
        final BlockState SLAT = Blocks.OAK_FENCE.defaultBlockState(); // shutter slats

        final int W = 7, D = 7, WALL_TOP = 3;
        final int DOOR_X = 3, DOOR_Z = 0;
        final int CHIM_X = 5, CHIM_Z = 6; // back corner
        // Roof height per z column: rises from the front eave to the ridge at
        // z=3, then back down to the rear eave.
        final int[] ROOF_Y = {4, 5, 6, 7, 6, 5, 4};
        // One glass block per window tile while the inventory's glass lasts;
        // the remaining window tiles get fence shutters.
        int glassBudget = count(Items.GLASS);
        int glassUsed = 0;

        // Floor + corner pillars with a cobble footing.
        for (int x = 0; x < W; x++)
            for (int z = 0; z < D; z++) plan.add(new BuildStep(o.offset(x, 0, z), PLANKS));
        int[][] CORNERS = {{0, 0}, {W - 1, 0}, {0, D - 1}, {W - 1, D - 1}};
        for (int[] c : CORNERS) {
            plan.add(new BuildStep(o.offset(c[0], 1, c[1]), COBBLE));
            for (int y = 2; y <= WALL_TOP; y++)
                plan.add(new BuildStep(o.offset(c[0], y, c[1]), LOG));
        }
        // Walls between the pillars, with the doorway left open at DOOR on
        // the front (-z) and two-tile windows in every side.
        for (int y = 1; y <= WALL_TOP; y++)
            for (int x = 0; x < W; x++)
                for (int z = 0; z < D; z++) {
                    boolean rim = x == 0 || x == W - 1 || z == 0 || z == D - 1;
                    if (!rim) continue;
                    if ((x == 0 || x == W - 1) && (z == 0 || z == D - 1)) continue; // pillar
                    // Doorway cells at y 1 and 2 are left out here. The door halves are added near
                    // the end of the plan.
                    if (x == DOOR_X && z == DOOR_Z && (y == 1 || y == 2)) continue; // doorway
                    BlockState b;
                    if (y == 1) b = BRICK;
                    else {
                        boolean win = (y == 2 || y == 3) &&
                                ((z == 0 && (x == 1 || x == 2))
                                        || (z == D - 1 && (x == 1 || x == 2))
                                        || (x == 0 && (z == 3 || z == 4))
                                        || (x == W - 1 && (z == 3 || z == 4)));
                        if (win) {
                            // There are 16 window tiles: 2 per side, 4 sides, at heights 2 and 3.
                            // Tiles are filled in plan order (y, then x, then z). With 8 glass,
                            // the first 8 get glass and the other 8 get fence shutters.
                            if (glassUsed < glassBudget) { b = GLASS; glassUsed++; }
                            else b = SLAT;
                        } else b = PLANKS;
                    }
                    plan.add(new BuildStep(o.offset(x, y, z), b));
                }
        // Read later by BuildHutGoal.start, which takes this many glass from the inventory.
        glassPlaced = glassUsed;
        // Gabled roof: stairs on both slopes with a plank ridge, and plank
        // gable walls sealing each end.
        for (int x = 0; x < W; x++) {
            addStair(plan, o.offset(x, ROOF_Y[0], 0), Direction.SOUTH);
            addStair(plan, o.offset(x, ROOF_Y[1], 1), Direction.SOUTH);
            addStair(plan, o.offset(x, ROOF_Y[2], 2), Direction.SOUTH);
            plan.add(new BuildStep(o.offset(x, ROOF_Y[3], 3), PLANKS)); // ridge
            addStair(plan, o.offset(x, ROOF_Y[4], 4), Direction.NORTH);
            addStair(plan, o.offset(x, ROOF_Y[5], 5), Direction.NORTH);
            addStair(plan, o.offset(x, ROOF_Y[6], 6), Direction.NORTH);
        }
        for (int endX : new int[]{0, W - 1})
            for (int z = 0; z < D; z++)
                for (int y = WALL_TOP + 1; y < ROOF_Y[z]; y++)
                    plan.add(new BuildStep(o.offset(endX, y, z), PLANKS));

        // Back wall chimney: a brick column from the floor up past the ridge.
        for (int y = 1; y <= 8; y++)
            plan.add(new BuildStep(o.offset(CHIM_X, y, CHIM_Z), BRICK));
        // Interior: crafting table, then the chest next to it.
        plan.add(new BuildStep(o.offset(1, 1, DOOR_Z + 1), Blocks.CRAFTING_TABLE.defaultBlockState()));
        plan.add(new BuildStep(o.offset(1, 1, DOOR_Z + 2), Blocks.CHEST.defaultBlockState()));
        // chestPos is set while planning, before the chest exists. DepositGoal also checks hasHut
        // and for a chest block entity at this spot.
        chestPos = o.offset(1, 1, DOOR_Z + 2);
        // Door: lower + upper half in the doorway.
        BlockState doorLower = Blocks.OAK_DOOR.defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
        plan.add(new BuildStep(o.offset(DOOR_X, 1, DOOR_Z), doorLower));
        plan.add(new BuildStep(o.offset(DOOR_X, 2, DOOR_Z),
                doorLower.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER)));
        // Stair step outside, a brick path block and cobble beside the step.
        addStair(plan, o.offset(DOOR_X, 0, DOOR_Z - 1), Direction.SOUTH);
        plan.add(new BuildStep(o.offset(DOOR_X, 0, DOOR_Z - 2), BRICK));
        plan.add(new BuildStep(o.offset(DOOR_X - 1, 0, DOOR_Z - 1), COBBLE));
        plan.add(new BuildStep(o.offset(DOOR_X + 1, 0, DOOR_Z - 1), COBBLE));
        // Porch frame: log uprights and a plank lintel.
        for (int y = 1; y <= 2; y++) {
            plan.add(new BuildStep(o.offset(DOOR_X - 1, y, DOOR_Z - 1), LOG));
            plan.add(new BuildStep(o.offset(DOOR_X + 1, y, DOOR_Z - 1), LOG));
        }
        plan.add(new BuildStep(o.offset(DOOR_X - 1, WALL_TOP, DOOR_Z - 1), PLANKS));
        plan.add(new BuildStep(o.offset(DOOR_X, WALL_TOP, DOOR_Z - 1), PLANKS));
        plan.add(new BuildStep(o.offset(DOOR_X + 1, WALL_TOP, DOOR_Z - 1), PLANKS));
        return plan;
    }

    /** A bottom-half oak stair facing `facing`. */
    private void addStair(List<BuildStep> plan, BlockPos pos, Direction facing) {
        plan.add(new BuildStep(pos, Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, facing)
                .setValue(StairBlock.HALF,
                        Half.BOTTOM)));
    }

    /** Once the hut stands, empties the inventory into the hut chest whenever
     *  it carries at least 20 logs. */
    private class DepositGoal extends Goal {
        /** Game time before which no trip starts, set when the chest was too full to take it all. */
        private long nextTripTick;
        DepositGoal() { this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override
        public boolean canUse() {
            if (isBusyWithPerson() || isBedtime() || !hasHut || chestPos == null) return false;
            if (WakerEntity.this.level().getGameTime() < nextTripTick) return false;
            if (!(WakerEntity.this.level().getBlockEntity(chestPos) instanceof ChestBlockEntity)) return false;
            // 20 logs triggers the trip. Once started, it continues while the inventory holds
            // anything at all, so the whole inventory is unloaded unless the chest fills up.
            return countLogs() >= 20; // gather a decent load, then one trip
        }
        @Override public boolean canContinueToUse() {
            return !isBusyWithPerson() && chestPos != null && hasDepositables()
                    && WakerEntity.this.level().getGameTime() >= nextTripTick
                    && WakerEntity.this.level().getBlockEntity(chestPos) instanceof ChestBlockEntity;
        }
        @Override
        public void tick() {
            if (chestPos == null) return;
            WakerEntity.this.getLookControl().setLookAt(chestPos.getX() + 0.5, chestPos.getY() + 0.5, chestPos.getZ() + 0.5);
            // 6 is about 2.45 blocks squared. Within that the chest is reached without pathing to
            // it.
            if (WakerEntity.this.distanceToSqr(chestPos.getX() + 0.5, chestPos.getY(), chestPos.getZ() + 0.5) <= 6) {
                depositInto(chestPos);
                WakerEntity.this.getNavigation().stop();
                // Whatever is left did not fit: the chest is full, so the trip ends and the next
                // waits 600 ticks (30 s).
                if (hasDepositables()) nextTripTick = WakerEntity.this.level().getGameTime() + 600;
            } else if (WakerEntity.this.getNavigation().isDone()) {
                WakerEntity.this.getNavigation().moveTo(chestPos.getX() + 0.5, chestPos.getY(), chestPos.getZ() + 0.5, 0.6);
            }
        }
        @Override public boolean requiresUpdateEveryTick() { return true; }
    }

    private boolean hasDepositables() {
        for (int i = 0; i < inventory.getContainerSize(); i++)
            if (!inventory.getItem(i).isEmpty()) return true;
        return false;
    }

    /** Pour the NPC's inventory into the container at pos, merge-aware. */
    private void depositInto(BlockPos pos) {
        if (!(this.level().getBlockEntity(pos) instanceof Container dest)) return;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (s.isEmpty()) continue;
            // Writes back the remainder, which is empty when everything fit.
            inventory.setItem(i, insertInto(dest, s));
        }
        dest.setChanged();
    }

    private ItemStack insertInto(Container dest, ItemStack stack) {
        // Merges into matching stacks in slot order. The first empty slot takes the whole
        // remainder at once.
        for (int i = 0; i < dest.getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack d = dest.getItem(i);
            if (d.isEmpty()) {
                dest.setItem(i, stack.copy());
                return ItemStack.EMPTY;
            }
            if (ItemStack.isSameItemSameComponents(d, stack)) {
                // Space is capped by both the item's stack size and the container's limit.
                int space = Math.min(d.getMaxStackSize(), dest.getMaxStackSize()) - d.getCount();
                int move = Math.min(space, stack.getCount());
                if (move > 0) {
                    d.grow(move);
                    stack.shrink(move);
                }
            }
        }
        return stack;
    }

    /** When it can't see the sky, walks to the nearest spot under open sky. */
    private class VentureOutGoal extends Goal {
        @Nullable private BlockPos target;

        VentureOutGoal() { this.setFlags(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean canUse() {
            if (isBusyWithPerson() || isBedtime()) return false;
            if (WakerEntity.this.level().canSeeSky(WakerEntity.this.blockPosition())) return false;
            if (WakerEntity.this.level().getGameTime() < nextVentureTick) return false;
            target = findOpenSky();
            if (target == null) {
                // 100 ticks (5 s) before searching again when no open-sky spot was found.
                nextVentureTick = WakerEntity.this.level().getGameTime() + 100;
                return false;
            }
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            return !isBusyWithPerson() && !isBedtime()
                    && !WakerEntity.this.level().canSeeSky(WakerEntity.this.blockPosition());
        }

        @Override
        public void start() { pathToTarget(); }

        @Override
        public void stop() {
            target = null;
            nextVentureTick = WakerEntity.this.level().getGameTime() + 100;
        }

        @Override
        public void tick() {
            // still under cover after arriving — find another spot
            if (WakerEntity.this.getNavigation().isDone()) {
                // May find nothing. pathToTarget then does nothing and canContinueToUse decides.
                target = findOpenSky();
                pathToTarget();
            }
        }

        private void pathToTarget() {
            if (target != null) {
                WakerEntity.this.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, 0.65);
            }
        }
    }

    /** Coarse scan (every 3rd column within 14 blocks, 3 up/down) for the
     *  nearest air block with sky access and solid ground below. */
    @Nullable
    private BlockPos findOpenSky() {
        BlockPos c = this.blockPosition();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // Steps of 3 from -14 give offsets -14, -11, ... 13, so 10 by 10 columns are scanned.
        for (int dx = -14; dx <= 14; dx += 3) {
            for (int dz = -14; dz <= 14; dz += 3) {
                // Scans each column top down and breaks at the first match, so only the highest
                // qualifying cell per column is compared.
                for (int dy = 3; dy >= -3; dy--) {
                    BlockPos p = c.offset(dx, dy, dz);
                    if (this.level().isLoaded(p)
                            && this.level().getBlockState(p).isAir()
                            && !this.level().getBlockState(p.below()).isAir()
                            && this.level().canSeeSky(p)) {
                        double d = c.distSqr(p);
                        if (d < bestD) {
                            bestD = d;
                            best = p.immutable();
                        }
                        break;
                    }
                }
            }
        }
        return best;
    }

    /** Finds a tree nearby, walks up to it and fells it. Gives up after 60
     *  ticks if it can't get close, and blacklists that log for a while. */
    private class ChopNearbyTreeGoal extends Goal {
        static final int SEARCH_RADIUS = 12;
        private static final int COOLDOWN_TICKS = 40;
        @Nullable private BlockPos targetLog;
        private int reachTimeout;

        ChopNearbyTreeGoal() { this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override
        public boolean canUse() {
            if (isBusyWithPerson() || isBedtime()) return false;
            if (WakerEntity.this.level().getGameTime() < nextChoreTick) return false;
            targetLog = findNearbyTreeLog();
            if (targetLog == null) {
                nextChoreTick = WakerEntity.this.level().getGameTime() + COOLDOWN_TICKS;
                return false;
            }
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // reachTimeout counts down every tick from 60, so a log not reached within 3 s ends
            // the goal.
            if (targetLog == null || isBusyWithPerson() || reachTimeout <= 0) return false;
            return WakerEntity.this.level().getBlockState(targetLog).is(BlockTags.LOGS);
        }

        @Override
        public void start() {
            reachTimeout = 60;
            equipAxe();
            if (targetLog != null) {
                WakerEntity.this.getNavigation().moveTo(
                        targetLog.getX() + 0.5, targetLog.getY(), targetLog.getZ() + 0.5, 0.6);
            }
        }

        @Override
        public void stop() {
            // Gave up without felling — remember it briefly so we don't march
            // straight back.
            if (targetLog != null && WakerEntity.this.level().getBlockState(targetLog).is(BlockTags.LOGS)) {
                blacklist(targetLog);
            }
            targetLog = null;
            nextChoreTick = WakerEntity.this.level().getGameTime() + COOLDOWN_TICKS;
            WakerEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (targetLog == null) return;
            reachTimeout--;
            WakerEntity.this.getLookControl().setLookAt(targetLog.getX() + 0.5, targetLog.getY() + 0.5, targetLog.getZ() + 0.5);
            // 12 is about 3.5 blocks squared. Close enough to fell without standing on the log.
            if (WakerEntity.this.distanceToSqr(targetLog.getX() + 0.5, targetLog.getY(), targetLog.getZ() + 0.5) <= 12.0) {
                fellTree(targetLog);
                targetLog = null;
                nextChoreTick = WakerEntity.this.level().getGameTime() + COOLDOWN_TICKS;
            } else if (WakerEntity.this.getNavigation().isDone()) {
                WakerEntity.this.getNavigation().moveTo(
                        targetLog.getX() + 0.5, targetLog.getY(), targetLog.getZ() + 0.5, 0.6);
            }
        }

        @Override
        public boolean requiresUpdateEveryTick() { return true; }
    }

    /** Removes the connected logs of the tree (at most 96, within 5 blocks
     *  sideways and 18 up) into the NPC's inventory, then replants a sapling
     *  of the base log's kind at the stump if it stands on dirt. */
    private void fellTree(BlockPos base) {
        if (!(this.level() instanceof ServerLevel server)) return;
        BlockState baseLog = server.getBlockState(base); // capture species before it goes
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(base);
        visited.add(base);
        int felled = 0;
        // At most 96 logs per tree. Cells outside the ±5 horizontal or 0..18 vertical box are
        // dequeued but skipped.
        while (!queue.isEmpty() && felled < 96) {
            BlockPos p = queue.poll();
            if (Math.abs(p.getX() - base.getX()) > 5 || Math.abs(p.getZ() - base.getZ()) > 5) continue;
            if (p.getY() < base.getY() || p.getY() > base.getY() + 18) continue;
            // Never cut into the hut.
            if (isInsideHouse(p)) continue;
            BlockState s = server.getBlockState(p);
            if (!s.is(BlockTags.LOGS)) continue;
            // Drops go into the NPC's own inventory; whatever won't fit is
            // dropped in the world.
            for (ItemStack drop : Block.getDrops(
                    s, server, p, null, this, ItemStack.EMPTY)) {
                ItemStack leftover = inventory.addItem(drop);
                if (!leftover.isEmpty())
                    Block.popResource(server, p, leftover);
            }
            // removeBlock drops nothing. The drops were already handed out above, so the wood
            // isn't doubled.
            server.removeBlock(p, false);
            felled++;
            // Neighbours include diagonals but only the same level or one up, so a trunk is never
            // followed downward below the stump.
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = 0; dy <= 1; dy++) // only spread level or upward
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos n = p.offset(dx, dy, dz);
                        if (visited.add(n)) queue.add(n);
                    }
        }
        if (felled > 0) {
            this.swing(InteractionHand.MAIN_HAND);
            // Replant: a sapling from the felled species goes back at the stump.
            if (server.getBlockState(base).isAir()
                    && server.getBlockState(base.below()).is(BlockTags.DIRT))
                server.setBlock(base, saplingFor(baseLog), Block.UPDATE_ALL);
        }
    }

    private static BlockState saplingFor(BlockState log) {
        Block b = log.getBlock();
        // Matching is by exact block. Any other log-tagged block, such as stripped logs, gets an
        // oak sapling.
        if (b == Blocks.BIRCH_LOG) return Blocks.BIRCH_SAPLING.defaultBlockState();
        if (b == Blocks.SPRUCE_LOG) return Blocks.SPRUCE_SAPLING.defaultBlockState();
        if (b == Blocks.JUNGLE_LOG) return Blocks.JUNGLE_SAPLING.defaultBlockState();
        if (b == Blocks.ACACIA_LOG) return Blocks.ACACIA_SAPLING.defaultBlockState();
        if (b == Blocks.DARK_OAK_LOG) return Blocks.DARK_OAK_SAPLING.defaultBlockState();
        if (b == Blocks.CHERRY_LOG) return Blocks.CHERRY_SAPLING.defaultBlockState();
        return Blocks.OAK_SAPLING.defaultBlockState(); // any other log
    }

    /** Nearest loaded, non-blacklisted log outside the hut that looks like
     *  part of a tree (see looksLikeTree). */
    @Nullable
    private BlockPos findNearbyTreeLog() {
        BlockPos center = this.blockPosition();
        // The box is 25 x 7 x 25 blocks around the NPC, and every cell is checked.
        Optional<BlockPos> best = BlockPos.betweenClosedStream(
                        center.offset(-ChopNearbyTreeGoal.SEARCH_RADIUS, -3, -ChopNearbyTreeGoal.SEARCH_RADIUS),
                        center.offset(ChopNearbyTreeGoal.SEARCH_RADIUS, 3, ChopNearbyTreeGoal.SEARCH_RADIUS))
                .filter(p -> this.level().isLoaded(p)
                        && this.level().getBlockState(p).is(BlockTags.LOGS)
                        && !isInsideHouse(p)
                        && !isBlacklisted(p)
                        && looksLikeTree(p))
                .map(BlockPos::immutable)
                .min(Comparator.comparingDouble(p -> this.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5)));
        return best.orElse(null);
    }

    /** True if climbing the log column upward (at most 10 blocks) reaches
     *  leaves before anything else. */
    private boolean looksLikeTree(BlockPos base) {
        final int MAX_COLUMN = 10;
        BlockPos p = base;
        // Walks up from the found log, which may be mid-trunk. For example, logs at y..y+3 with
        // leaves at y+4 return true on the 4th check. More than 10 logs without leaves returns
        // false.
        for (int i = 0; i < MAX_COLUMN; i++) {
            BlockState s = this.level().getBlockState(p.above());
            if (s.is(BlockTags.LEAVES)) return true;
            if (!s.is(BlockTags.LOGS)) return false; // dead wood / log pile / wall corner
            p = p.above();
        }
        return false;
    }

    private boolean isBlacklisted(BlockPos p) {
        Long exp = badTargets.get(p.asLong());
        return exp != null && this.level().getGameTime() < exp;
    }

    private void blacklist(BlockPos p) {
        // Entries are never removed on expiry. Once more than 64 are held, the whole map is
        // dropped before adding.
        if (badTargets.size() > 64) badTargets.clear(); // cheap cap; just recycle
        // 600 ticks is 30 s.
        badTargets.put(p.asLong(), this.level().getGameTime() + 600); // 30s
    }

    /** Does this spot fall inside the built hut (with a small buffer)? Keeps
     *  chopping and mining out of the hut. */
    private boolean isInsideHouse(BlockPos p) {
        if (!hasHut) return false;
        BlockPos h = getHome();
        // The hut spans x 0..6 and z 0..6 from home. The x buffer adds one each side, and z -1
        // covers the porch. y 0..8 reaches the chimney top. While the hut is still being built,
        // hasHut is false and nothing is protected.
        return p.getX() >= h.getX() - 1 && p.getX() <= h.getX() + 7
                && p.getZ() >= h.getZ() - 1 && p.getZ() <= h.getZ() + 6
                // y range: floor up through the chimney top
                && p.getY() >= h.getY() && p.getY() <= h.getY() + 8;
    }

    private void equipAxe() {
        // only once it has crafted its tools
        if (hasTools) {
            this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WOODEN_AXE));
        }
    }

    private void equipPickaxe() {
        this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WOODEN_PICKAXE));
    }

    private int countCobble() {
        int n = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (s.is(Items.COBBLESTONE) || s.is(Items.COBBLED_DEEPSLATE)) n += s.getCount();
        }
        return n;
    }

    /** With at least 4 logs, finds or places a crafting table, works at it
     *  for a while, then spends 2 logs and sets hasTools, which unlocks
     *  mining and smelting. */
    private class CraftToolsGoal extends Goal {
        @Nullable private BlockPos bench;
        private int craftTimer;
        CraftToolsGoal() { this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override public boolean canUse() {
            // Tools cost 3 logs in total when a bench has to be placed: 1 for the bench and 2 for
            // the tools. Requiring 4 leaves a margin.
            return !hasTools && !isBusyWithPerson() && !isBedtime()
                    && WakerEntity.this.level() instanceof ServerLevel
                    && WakerEntity.this.countLogs() >= 4;
        }
        @Override public boolean canContinueToUse() { return !hasTools && !isBusyWithPerson() && bench != null; }
        @Override public void start() { bench = findOrPlaceBench(); craftTimer = 0; }
        @Override public void stop() { bench = null; WakerEntity.this.getNavigation().stop(); }

        @Override public void tick() {
            if (bench == null) { bench = findOrPlaceBench(); return; }
            WakerEntity.this.getLookControl().setLookAt(bench.getX() + 0.5, bench.getY() + 0.5, bench.getZ() + 0.5);
            if (WakerEntity.this.distanceToSqr(bench.getX() + 0.5, bench.getY(), bench.getZ() + 0.5) > 6.0) {
                if (WakerEntity.this.getNavigation().isDone())
                    WakerEntity.this.getNavigation().moveTo(bench.getX() + 0.5, bench.getY(), bench.getZ() + 0.5, 0.6);
                return;
            }
            WakerEntity.this.getNavigation().stop();
            WakerEntity.this.swing(InteractionHand.MAIN_HAND); // crafting motion
            if (WakerEntity.this.level() instanceof ServerLevel server)
                server.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        bench.getX() + 0.5, bench.getY() + 1.0, bench.getZ() + 0.5, 2, 0.3, 0.3, 0.3, 0);
            // Acts on the 50th in-range tick (2.5 s). hasTools then makes canContinueToUse false,
            // and the goal stops.
            if (++craftTimer < 50) return; // ~2.5s crafting
            consumeLogs(2); // sticks + head, roughly
            hasTools = true;
            equipPickaxe();
            WakerEntity.this.level().playSound(null, WakerEntity.this.blockPosition(),
                    SoundEvents.VILLAGER_WORK_TOOLSMITH, SoundSource.NEUTRAL, 1.0f, 1.0f);
        }
        @Override public boolean requiresUpdateEveryTick() { return true; }
    }

    /** Find a nearby crafting table, or place one next to the NPC (consuming
     *  a log). Null if there's no free spot to place it. */
    @Nullable
    private BlockPos findOrPlaceBench() {
        if (!(this.level() instanceof ServerLevel server)) return null;
        BlockPos c = this.blockPosition();
        // Any crafting table in the 9 x 5 x 9 box around the NPC is reused before placing a new
        // one.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-4, -2, -4), c.offset(4, 2, 4)))
            if (server.getBlockState(p).is(Blocks.CRAFTING_TABLE)) return p.immutable();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos spot = c.relative(d);
            // A new bench needs a replaceable cell beside the NPC with something other than air
            // under it.
            if (server.getBlockState(spot).canBeReplaced()
                    && !server.getBlockState(spot.below()).isAir()) {
                server.setBlock(spot, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_ALL);
                consumeLogs(1);
                this.level().playSound(null, spot,
                        Blocks.CRAFTING_TABLE.defaultBlockState().getSoundType().getPlaceSound(),
                        SoundSource.BLOCKS, 0.8f, 1.0f);
                return spot.immutable();
            }
        }
        return null;
    }

    /**
     * Mines stone by digging a staircase down from where it stands, one step
     * forward and one down per hop, collecting whatever it breaks. After 12
     * steps (or at the depth limit) it climbs back up to the entry cell.
     */
    private class MineStoneGoal extends Goal {
        @Nullable private BlockPos standPos;    // current foot cell on the staircase
        @Nullable private BlockPos entry;       // surface cell it returns to
        private Direction digDir = Direction.NORTH;
        private int budget;                     // descend steps before surfacing
        private int cooldown;
        private int stuckTimer;
        private boolean returning;              // climbing back to `entry`
        private int returnTimer;
        MineStoneGoal() { this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override
        public boolean canUse() {
            if (!hasTools || isBusyWithPerson() || isBedtime()) return false;
            if (!(WakerEntity.this.level() instanceof ServerLevel)) return false;
            if (WakerEntity.this.level().getGameTime() < nextMineTick) return false;
            // Mining stops once 40 cobble (cobblestone plus cobbled deepslate) are held. Smelting
            // turns cobble into bricks, which lets it mine again.
            if (countCobble() >= 40) return false; // enough cobble stockpiled
            // Only start under open sky, outside the hut.
            if (!WakerEntity.this.level().canSeeSky(WakerEntity.this.blockPosition())) return false;
            if (isInsideHouse(WakerEntity.this.blockPosition())) return false;
            return true;
        }
        @Override
        public boolean canContinueToUse() {
            // The goal ends when the budget is spent and the climb is done. beginReturn sets
            // returning, so reaching the depth limit also climbs back first.
            return !isBusyWithPerson() && hasTools && (budget > 0 || returning);
        }
        @Override
        public void start() {
            equipPickaxe();
            // getDirection is horizontal for a mob. The vertical guard only keeps digDir usable
            // for relative() if it ever isn't.
            digDir = WakerEntity.this.getDirection();
            if (digDir.getAxis().isVertical()) digDir = Direction.NORTH;
            // The staircase starts exactly where it stands.
            entry = WakerEntity.this.blockPosition();
            standPos = WakerEntity.this.blockPosition();
            budget = 12;
            cooldown = 0;
            stuckTimer = 0;
            returning = false;
            returnTimer = 0;
        }
        @Override
        public void stop() {
            // 600 ticks is 30 s at 20 ticks per second. A finished or interrupted dig waits this
            // long before another can start.
            nextMineTick = WakerEntity.this.level().getGameTime() + 600; // 30s
            WakerEntity.this.getNavigation().stop();
            equipAxe();
            standPos = null;
            returning = false;
        }
        @Override
        public void tick() {
            if (!(WakerEntity.this.level() instanceof ServerLevel server) || standPos == null || entry == null) return;
            // Stops navigation every tick so no path competes with the setPos moves below.
            WakerEntity.this.getNavigation().stop(); // never path — it moves by setPos
            // Climb back up the staircase one step at a time, then stand on
            // the original entry cell.
            if (returning) {
                // Same post-decrement pacing as digging. Each climb step happens every 11 ticks.
                if (cooldown-- > 0) return;
                cooldown = 10;
                // Once level with the entry, snap onto the entry cell itself. The last climbed
                // step can be offset from it, and this makes the goal end there.
                if (standPos.getY() >= entry.getY()) {
                    setPos(entry.getX() + 0.5, entry.getY() + 0.1, entry.getZ() + 0.5);
                    budget = 0;
                    returning = false;
                    return;
                }
                // Retrace the staircase: up one and back one against digDir. This exactly reverses
                // a descending hop, so every cell it lands on was cleared on the way down.
                standPos = standPos.above().relative(digDir.getOpposite());
                WakerEntity.this.getLookControl().setLookAt(standPos.getX() + 0.5, standPos.getY() + 1.0, standPos.getZ() + 0.5);
                setPos(standPos.getX() + 0.5, standPos.getY() + 0.1, standPos.getZ() + 0.5);
                return;
            }
            // depth limit: 8 below the entry and well above the world bottom
            if (standPos.getY() <= entry.getY() - 8 || standPos.getY() <= WakerEntity.this.level().getMinBuildHeight() + 6) {
                beginReturn();
                return;
            }
            // paced dig — one step every 16 ticks so the player can watch it
            if (cooldown-- > 0) return;
            cooldown = 16;
            // Staircase: one block forward and one step down per hop, with
            // headroom so it can walk the steps.
            BlockPos fwd = standPos.relative(digDir);
            WakerEntity.this.getLookControl().setLookAt(fwd.getX() + 0.5, fwd.getY() + 0.5, fwd.getZ() + 0.5);
            mineOne(server, fwd.above(2));
            mineOne(server, fwd.above());
            mineOne(server, fwd);
            mineOne(server, fwd.below());      // the cell it steps down into
            WakerEntity.this.swing(InteractionHand.MAIN_HAND);
            standPos = fwd.below();            // step down into the cleared cell
            // Movement is by teleport, never pathing. The +0.1 lifts it off the cell floor so it
            // isn't embedded in the block below.
            setPos(standPos.getX() + 0.5, standPos.getY() + 0.1, standPos.getZ() + 0.5);

            if (--budget <= 0) beginReturn();
        }
        private void beginReturn() {
            returning = true;
            cooldown = 0;
            WakerEntity.this.getNavigation().stop();
        }
        @Override
        public boolean requiresUpdateEveryTick() { return true; }
    }

    /** Break one block, putting its drops into the inventory. Skips air,
     *  unbreakable blocks, fluids and the hut. */
    private boolean mineOne(ServerLevel server, BlockPos p) {
        if (isInsideHouse(p)) return false; // never dig into its own hut
        BlockState s = server.getBlockState(p);
        if (s.isAir()) return false;
        // Negative destroy speed marks an unbreakable block.
        if (s.getDestroySpeed(server, p) < 0) return false;     // bedrock/unbreakable
        if (!s.getFluidState().isEmpty()) return false;         // lava/water
        // drops as if broken with the held tool
        for (ItemStack drop : Block.getDrops(s, server, p, null, this, getMainHandItem())) {
            ItemStack leftover = inventory.addItem(drop);
            if (!leftover.isEmpty()) Block.popResource(server, p, leftover);
        }
        // false suppresses world drops, since they already went into the inventory.
        server.destroyBlock(p, false);
        return true;
    }

    // ---- Furnace smelting ---------------------------------------------------

    private int count(Item item) {
        int n = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }

    private void consume(Item item, int amount) {
        for (int i = 0; i < inventory.getContainerSize() && amount > 0; i++) {
            ItemStack s = inventory.getItem(i);
            if (s.is(item)) {
                int t = Math.min(amount, s.getCount());
                s.shrink(t);
                amount -= t;
            }
        }
    }

    private boolean hasFuel() {
        // Logs count as fuel, so smelting can run on the log stockpile.
        return count(Items.COAL) > 0 || count(Items.CHARCOAL) > 0 || countLogs() > 0;
    }

    /** Coal or charcoal is used up on average once per 8 operations, logs
     *  once per 2. */
    private void burnFuel() {
        // Coal is preferred over charcoal, and both over logs. Coal or charcoal is used up 1 time
        // in 8 on average, logs 1 in 2.
        if (count(Items.COAL) > 0) {
            if (random.nextInt(8) == 0) consume(Items.COAL, 1);
        } else if (count(Items.CHARCOAL) > 0) {
            if (random.nextInt(8) == 0) consume(Items.CHARCOAL, 1);
        } else if (random.nextInt(2) == 0) consumeLogs(1);
    }

    private void setFurnaceLit(@Nullable BlockPos furnace, boolean lit) {
        if (furnace == null || !(this.level() instanceof ServerLevel server)) return;
        BlockState s = server.getBlockState(furnace);
        // Only touched if the block is still a furnace, so a broken or replaced one is left alone.
        if (s.is(Blocks.FURNACE))
            server.setBlock(furnace, s.setValue(BlockStateProperties.LIT, lit), Block.UPDATE_ALL);
    }

    /** Nearby furnace to work, or place a fresh one (8 cobble) if there's none. */
    @Nullable
    private BlockPos findOrPlaceFurnace() {
        if (!(this.level() instanceof ServerLevel server)) return null;
        BlockPos c = this.blockPosition();
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-4, -2, -4), c.offset(4, 2, 4)))
            if (server.getBlockState(p).is(Blocks.FURNACE)) return p.immutable();
        // A new furnace needs 8 cobble, which is taken only once a free spot with ground below has
        // been found.
        if (countCobble() < 8) return null;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos spot = c.relative(d);
            if (server.getBlockState(spot).canBeReplaced()
                    && !server.getBlockState(spot.below()).isAir()) {
                consumeCobble(8);
                server.setBlock(spot, Blocks.FURNACE.defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, d), Block.UPDATE_ALL);
                this.level().playSound(null, spot,
                        Blocks.FURNACE.defaultBlockState().getSoundType().getPlaceSound(),
                        SoundSource.BLOCKS, 0.8f, 1.0f);
                return spot.immutable();
            }
        }
        return null;
    }

    /** Stands at a furnace (lit while working, with smoke particles) and
     *  smelts one item every 15 ticks: stone bricks from cobble first, then
     *  glass from sand. */
    private class SmeltGoal extends Goal {
        @Nullable private BlockPos furnace;
        private int timer;
        SmeltGoal() { this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        private boolean wantsToSmelt() {
            // Bricks come first, until 24 are held. Glass is smelted only up to 8.
            return (countCobble() > 0 && count(Items.STONE_BRICKS) < HUT_NEED_BRICKS)
                    || (count(Items.SAND) > 0 && count(Items.GLASS) < 8);
        }
        @Override public boolean canUse() {
            return hasTools && !isBusyWithPerson() && !isBedtime()
                    && WakerEntity.this.level() instanceof ServerLevel
                    && hasFuel() && wantsToSmelt()
                    // Without a furnace to work (none near, too little cobble to place one) the
                    // goal would start and stop every tick and hold back mining and chopping.
                    && (furnace = findOrPlaceFurnace()) != null;
        }
        @Override public boolean canContinueToUse() {
            return !isBusyWithPerson() && furnace != null && hasFuel() && wantsToSmelt();
        }
        @Override public void start() {
            timer = 0;
            setFurnaceLit(furnace, true);
        }
        @Override public void stop() {
            setFurnaceLit(furnace, false);
            furnace = null;
            WakerEntity.this.getNavigation().stop();
        }
        @Override
        public void tick() {
            if (furnace == null) { furnace = findOrPlaceFurnace(); return; }
            WakerEntity.this.getLookControl().setLookAt(furnace.getX() + 0.5, furnace.getY() + 0.5, furnace.getZ() + 0.5);
            // 6 is about 2.45 blocks squared. The NPC walks until it is that close.
            if (WakerEntity.this.distanceToSqr(furnace.getX() + 0.5, furnace.getY(), furnace.getZ() + 0.5) > 6) {
                if (WakerEntity.this.getNavigation().isDone())
                    WakerEntity.this.getNavigation().moveTo(furnace.getX() + 0.5, furnace.getY(), furnace.getZ() + 0.5, 0.6);
                return;
            }
            WakerEntity.this.getNavigation().stop();
            if (WakerEntity.this.level() instanceof ServerLevel server)
                server.sendParticles(ParticleTypes.SMOKE,
                        furnace.getX() + 0.5, furnace.getY() + 1.0, furnace.getZ() + 0.5,
                        2, 0.1, 0.1, 0.1, 0.01);
            // 15 ticks per item, so 24 bricks take about 18 s of standing at the furnace.
            if (++timer < 15) return; // ~0.75s smelt cycle
            timer = 0;
            if (countCobble() > 0 && count(Items.STONE_BRICKS) < HUT_NEED_BRICKS) {
                consumeCobble(1);
                // One cobble becomes one stone brick directly.
                inventory.addItem(new ItemStack(Items.STONE_BRICKS));
                burnFuel();
            } else if (count(Items.SAND) > 0 && count(Items.GLASS) < 8) {
                consume(Items.SAND, 1);
                inventory.addItem(new ItemStack(Items.GLASS));
                burnFuel();
            }
            WakerEntity.this.swing(InteractionHand.MAIN_HAND);
        }
        @Override public boolean requiresUpdateEveryTick() { return true; }
    }
}
