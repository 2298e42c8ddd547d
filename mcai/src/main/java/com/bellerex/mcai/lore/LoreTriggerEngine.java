/*
 * Client-side engine that decides when to show an unprompted lore line. `tick()` runs every client
 * tick: it counts down cooldowns, and every 40 ticks it updates movement, biome and night-damage
 * tracking in the shared `LorePlayerState`. It then tests the active triggers in order through
 * `evaluateTrigger`, and at most one of them reaches `fireTrigger` in each poll. `fireTrigger`
 * shows the line, can request speech, unlocks a chapter and starts both the trigger's own cooldown
 * and the global cooldown. `onBlockPlaced` feeds the one-minute placement window used by
 * building-rate triggers, and `pendingWaystone` carries a found waystone from the block scan back
 * to `tick` so it is recorded only if the trigger really fires.
 */
package com.bellerex.mcai.lore;

import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.client.AudioHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoreTriggerEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    private static final Random RANDOM = new Random();
    private static final int GLOBAL_COOLDOWN_TICKS = 2400; // 2 minutes between any Atlas lines
    private static final int POLL_INTERVAL_TICKS = 40;    // check triggers every 2 seconds

    private final LoreManager loreManager;
    private final AnthropicClient apiClient;
    private final AudioHelper audioHelper;

    private int tickCounter = 0;
    /**
     * Set to 2400 when a trigger fires and lowered by one each tick; while it is positive no
     * trigger is evaluated, but movement, biome and night tracking still run.
     */
    private int globalCooldown = 0;
    // triggerId → ticks remaining on that trigger's own cooldown
    private final Map<String, Integer> triggerCooldowns = new HashMap<>();
    // "x,y,z" of the waystone the trigger being evaluated found; marked visited only if it fires
    private String pendingWaystone = null;
    // Blocks-placed window tracking
    private int blocksPlacedInWindow = 0;
    /**
     * Measured in `tickCounter` units, so the window only advances while lore state is loaded.
     */
    private long windowStartTick = 0;
    private static final int BLOCKS_WINDOW_TICKS = 1200; // 1 minute

    public LoreTriggerEngine(LoreManager loreManager, AnthropicClient apiClient, AudioHelper audioHelper) {
        this.loreManager = loreManager;
        this.apiClient = apiClient;
        this.audioHelper = audioHelper;
        LOGGER.info("LoreTriggerEngine active — Atlas has his unprompted voice back");
    }

    /** Call this when the local player places a block. */
    public void onBlockPlaced() {
        LorePlayerState state = loreManager.getPlayerState();
        if (state == null) return;
        long currentTick = tickCounter;
        // The window is fixed, not sliding: with a start of 0, a placement at tick 1201 resets the
        // count to 0 before adding one and moves the start to 1201.
        if (currentTick - windowStartTick > BLOCKS_WINDOW_TICKS) {
            blocksPlacedInWindow = 0;
            windowStartTick = currentTick;
        }
        blocksPlacedInWindow++;
        state.recentBlocksPlaced = blocksPlacedInWindow;
        state.lastBlockPlaceTick = currentTick;
    }

    public void tick() {
        // `tickCounter` stays frozen until state is loaded, so every tick-based timing here counts
        // loaded ticks only.
        if (!loreManager.isStateLoaded()) return;
        tickCounter++;

        // Decrement global cooldown
        if (globalCooldown > 0) globalCooldown--;
        // Decrement per-trigger cooldowns
        triggerCooldowns.entrySet().removeIf(e -> {
            // Each entry loses one tick and is dropped once it reaches zero, so a cooldown of N
            // blocks its trigger for N ticks. Evaluation only happens on polls, so the real wait
            // rounds up to the next multiple of 40.
            e.setValue(e.getValue() - 1);
            return e.getValue() <= 0;
        });

        // Only actually evaluate every POLL_INTERVAL_TICKS
        if (tickCounter % POLL_INTERVAL_TICKS != 0) return;

        Minecraft mc = Minecraft.getInstance();
        // This return comes before the movement and night tracking, so those are not updated on
        // these polls either.
        if (mc.player == null || mc.level == null) return;
        // Don't fire while any screen is open
        if (mc.screen != null) return;

        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        LorePlayerState state = loreManager.getPlayerState();
        if (state == null) return;

        // ── Update movement tracking ──────────────────────────────────────────
        double px = player.getX();
        double pz = player.getZ();
        // NaN means no earlier sample, so the first poll only records the position. After that,
        // moving more than 0.1 blocks in X or Z between polls counts as movement; Y is ignored.
        if (!Double.isNaN(state.lastX)) {
            if (Math.abs(px - state.lastX) > 0.1 || Math.abs(pz - state.lastZ) > 0.1) {
                state.lastMovementTick = tickCounter;
            }
        }
        state.lastX = px;
        state.lastZ = pz;

        // ── Update biome ──────────────────────────────────────────────────────
        String currentBiome = getBiomeId(level, player.blockPosition());
        long timeOfDay = level.getDayTime() % 24000L;

        // ── Night damage tracking ─────────────────────────────────────────────
        if (timeOfDay >= 13000 && timeOfDay < 13040) {
            // Reset at start of night
            state.healthAtNightStart = player.getHealth();
            // The 13000–13039 window is 40 ticks wide, the same as the poll interval, so when day
            // time and polls advance together one poll lands in it each night.
            state.nightDamageTaken = 0f;
        }
        if (timeOfDay >= 13000 && timeOfDay < 23000) {
            // Track the largest health drop during the night
            float damageSinceStart = state.healthAtNightStart - player.getHealth();
            // This keeps the largest drop below the night-start health, not a running total of
            // damage. Starting at 20 and falling to 12 records 8; healing to 20 and then falling
            // to 15 gives 5, so 8 stays.
            if (damageSinceStart > state.nightDamageTaken) {
                state.nightDamageTaken = damageSinceStart;
            }
        }

        // ── Skip if global cooldown active ────────────────────────────────────
        if (globalCooldown > 0) {
            // `lastBiome` is still updated during cooldown, so a biome entered while cooling down
            // does not fire afterwards.
            state.lastBiome = currentBiome;
            return;
        }

        // ── Evaluate triggers (one fire per poll cycle max) ───────────────────
        List<LoreTrigger> triggers = loreManager.getActiveTriggers();
        for (LoreTrigger trigger : triggers) {
            if (triggerCooldowns.containsKey(trigger.id)) continue;
            // Cleared before each evaluation so that a waystone found by an earlier trigger in
            // this loop is never recorded for this one.
            pendingWaystone = null;
            if (!evaluateTrigger(trigger, player, level, state, currentBiome, timeOfDay)) continue;
            // Probability check
            if (trigger.probability < 1.0 && RANDOM.nextDouble() > trigger.probability) {
                triggerCooldowns.put(trigger.id, trigger.cooldownTicks / 2); // short cooldown on miss
                continue;
            }
            if (pendingWaystone != null) {
                // A waystone is recorded as visited, and the state saved, only on this path, when
                // the trigger actually fires.
                state.visitedWaystones.add(pendingWaystone);
                loreManager.savePlayerState();
            }
            fireTrigger(trigger, player);
            state.lastBiome = currentBiome;
            return; // Only one trigger per poll
        }

        state.lastBiome = currentBiome;
    }

    private boolean evaluateTrigger(LoreTrigger trigger, LocalPlayer player, ClientLevel level, LorePlayerState state, String currentBiome, long timeOfDay) {
        return switch (trigger.type) {
            case BIOME_ENTER -> {
                // This is true only on the first poll in the new biome, because `lastBiome` is
                // overwritten at the end of every poll that gets this far.
                yield trigger.biome != null && currentBiome.equals(trigger.biome) && !currentBiome.equals(state.lastBiome);
            }
            case BLOCK_PROXIMITY -> checkBlockProximity(trigger, player, level);
            case LOCATION_PROXIMITY -> checkLocationProximity(trigger, player);
            case LOCATION_RETURN -> checkLocationReturn(trigger, player, state);
            case SESSION_RANDOM -> {
                // Every 10 minutes by default; cooldown handles the rest
                int interval = trigger.checkIntervalTicks > 0 ? trigger.checkIntervalTicks : 12000;
                // Polls fall on multiples of 40, and any 40 consecutive tick values hold exactly
                // one such multiple. So this is true on one poll per interval; with 12000, the
                // poll at 12000 passes and the poll at 12040 does not.
                yield (tickCounter % interval) < POLL_INTERVAL_TICKS;
            }
            case BUILDING_RATE -> {
                // The second test rejects a count left over from a window that has expired with no
                // new placement. The count is not reset after firing, so only the cooldowns limit
                // repeats within one window.
                yield blocksPlacedInWindow >= trigger.blocksPerMinute && (tickCounter - windowStartTick) <= BLOCKS_WINDOW_TICKS;
            }
            case HEALTH_SURVIVED -> {
                // Sunrise detection: just after the night ends at 23000
                yield timeOfDay >= 23000 && timeOfDay < 23040
                        && state.nightDamageTaken >= trigger.minDamageTaken
                        && player.isAlive();
            }
            case IDLE_DURATION -> {
                // `lastMovementTick > 0` needs at least one observed movement, and idle time is
                // counted from the last poll that saw the player move.
                yield trigger.idleTicks > 0
                        && state.lastMovementTick > 0
                        && (tickCounter - state.lastMovementTick) >= trigger.idleTicks;
            }
            case ENTITY_PROXIMITY -> checkEntityProximity(trigger, player, level);
            default -> false;
        };
    }

    private boolean checkBlockProximity(LoreTrigger trigger, LocalPlayer player, ClientLevel level) {
        if (trigger.blockId == null) return false;
        ResourceLocation targetId = ResourceLocation.tryParse(trigger.blockId);
        if (targetId == null) return false;
        // A missing, unparsable or unregistered block id never matches.
        if (!BuiltInRegistries.BLOCK.containsKey(targetId)) return false;

        LorePlayerState state = loreManager.getPlayerState();
        BlockPos playerPos = player.blockPosition();
        int r = trigger.radius;

        // This scans a cube of side 2r+1, so radius 8 means 17³ = 4913 block lookups per poll. It
        // returns at the first match found, in dx, dy, dz order.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos checkPos = playerPos.offset(dx, dy, dz);
                    Block block = level.getBlockState(checkPos).getBlock();
                    ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
                    if (blockId.equals(targetId)) {
                        // Waystone special: each position fires only once. It is marked visited
                        // when the trigger fires, so a missed probability roll leaves it unvisited.
                        if (trigger.blockId.contains("waystone") && state != null) {
                            String posKey = checkPos.getX() + "," + checkPos.getY() + "," + checkPos.getZ();
                            if (state.visitedWaystones.contains(posKey)) {
                                // Already visited this specific waystone — keep scanning
                                continue;
                            }
                            pendingWaystone = posKey;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean checkLocationProximity(LoreTrigger trigger, LocalPlayer player) {
        double dx = player.getX() - trigger.x;
        double dz = player.getZ() - trigger.z;
        // The distance is horizontal only; height does not count.
        double dist = Math.sqrt(dx * dx + dz * dz);
        return dist <= trigger.radius;
    }

    /**
     * This method is edge-triggered and keeps its inside/outside memory in the player state. It
     * only runs when evaluated, so a leave or return during a cooldown, or after another trigger
     * fired in the same poll, is not seen.
     */
    private boolean checkLocationReturn(LoreTrigger trigger, LocalPlayer player, LorePlayerState state) {
        double dx = player.getX() - trigger.x;
        double dz = player.getZ() - trigger.z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        boolean inRadius = dist <= trigger.radius;

        if (inRadius) {
            if (!state.wasInCherryLakeRadius) {
                // Returning to the radius
                long absence = tickCounter - state.leftCherryLakeTick;
                state.wasInCherryLakeRadius = true;
                // This is true only on the re-entry poll, and only if a departure was recorded and
                // it lasted long enough. For example, leaving at 4000 and returning at 10000 with
                // a minimum of 6000 gives 6000, which passes. The first entry ever just marks the
                // player as inside, and a return that is too short does not fire later.
                return state.leftCherryLakeTick > 0 && absence >= trigger.minAbsenceTicks;
            }
        } else {
            if (state.wasInCherryLakeRadius) {
                // Left the radius — record when
                state.leftCherryLakeTick = tickCounter;
                state.wasInCherryLakeRadius = false;
            }
        }
        return false;
    }

    private void fireTrigger(LoreTrigger trigger, LocalPlayer player) {
        LOGGER.info("Lore trigger fired: {}", trigger.id);

        // Pick dialogue line
        if (trigger.dialogue != null && !trigger.dialogue.isEmpty()) {
            String line = trigger.dialogue.get(RANDOM.nextInt(trigger.dialogue.size()));

            // Display on the action bar
            player.displayClientMessage(
                Component.literal("[Atlas] " + line).withStyle(ChatFormatting.GOLD),
                true // actionbar so it doesn't spam chat
            );

            // Log it
            loreManager.addToLoreLog(trigger.id, trigger.category, line);

            // TTS
            if (trigger.tts) {
                // Speech is fetched asynchronously, and playback is handed back to the client
                // thread through `execute`.
                apiClient.requestTtsOnly(line).thenAccept(response -> {
                    Minecraft.getInstance().execute(() -> {
                        if (response.audioBase64() != null) {
                            audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
                        }
                    });
                });
            }
        }

        // Bookkeeping
        if (trigger.oneTime) {
            // These marks, the chapter unlock and the cooldowns apply even when the trigger has no
            // dialogue.
            loreManager.markOneTimeFired(trigger.id);
        }
        if (trigger.oneTimePerSession) {
            loreManager.markSessionFired(trigger.id);
        }
        // A chapter already unlocked is not announced again when its trigger repeats.
        if (trigger.unlocksChapter != null && !loreManager.isChapterUnlocked(trigger.unlocksChapter)) {
            loreManager.unlockChapter(trigger.unlocksChapter);
            // Notification to player
            Minecraft.getInstance().execute(() -> {
                player.displayClientMessage(
                    Component.literal("[Atlas] A new chapter has been revealed in the Lore Book.")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC),
                    false
                );
            });
        }

        // Start cooldowns
        triggerCooldowns.put(trigger.id, trigger.cooldownTicks);
        globalCooldown = GLOBAL_COOLDOWN_TICKS;
    }

    private boolean checkEntityProximity(LoreTrigger trigger, LocalPlayer player, ClientLevel level) {
        if (trigger.entityType == null) return false;
        ResourceLocation targetId = ResourceLocation.tryParse(trigger.entityType);
        if (targetId == null) return false;

        int r = trigger.radius;
        // `inflate(r)` grows the player's box by r on every side, and a match only needs an
        // entity's box to overlap it.
        AABB searchBox = player.getBoundingBox().inflate(r);
        int count = 0;
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == player) continue;
            ResourceLocation entityId = EntityType.getKey(entity.getType());
            if (entityId.equals(targetId) && entity.getBoundingBox().intersects(searchBox)) {
                count++;
                // Counting stops as soon as `minEntityCount` matches are found; when that value is
                // 0 or less, any single match is enough.
                if (count >= trigger.minEntityCount) return true;
            }
        }
        return false;
    }

    private String getBiomeId(ClientLevel level, BlockPos pos) {
        try {
            Holder<Biome> biomeHolder = level.getBiome(pos);
            // A biome with no registry key and any exception both give `"unknown"`, which then
            // takes part in biome comparisons like any other id.
            return biomeHolder.unwrapKey()
                .map(key -> key.location().toString())
                .orElse("unknown");
        } catch (Exception e) {
            return "unknown";
        }
    }
}
