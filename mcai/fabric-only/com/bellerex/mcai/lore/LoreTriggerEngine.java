/*
 * Decides when scripted lore triggers fire for the local player and plays their effects. tick runs
 * each game tick: it counts down the global and per-trigger cooldowns. Every 40th tick it also
 * writes movement, biome and night-damage tracking into the shared LorePlayerState, then tests
 * LoreManager's active triggers in list order and fires at most one. onBlockPlaced feeds the
 * placement window that BUILDING_RATE reads. Firing shows a line, may request speech, marks
 * one-time and session flags, may unlock a chapter and starts both cooldowns.
 */
package com.bellerex.mcai.lore;

import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.client.AudioHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoreTriggerEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    private static final Random RANDOM = new Random();
    /**
     * While above zero, tick keeps updating tracking but tests no trigger, so fired triggers are
     * at least 2400 ticks apart.
     */
    private static final int GLOBAL_COOLDOWN_TICKS = 2400; // 2 min between any triggers

    private final LoreManager loreManager;
    private final AnthropicClient apiClient;
    private final AudioHelper audioHelper;

    private int tickCounter = 0;
    private int globalCooldown = 0;
    /**
     * A present key means the trigger is skipped; values drop by one each tick and the entry is
     * removed at zero.
     */
    private final Map<String, Integer> triggerCooldowns = new HashMap<>();

    // Rate tracking
    private int blocksPlacedInWindow = 0;
    private long windowStartTick = 0;
    private static final int BLOCKS_WINDOW_TICKS = 1200; // 1 minute

    public LoreTriggerEngine(LoreManager loreManager, AnthropicClient apiClient, AudioHelper audioHelper) {
        this.loreManager = loreManager;
        this.apiClient = apiClient;
        this.audioHelper = audioHelper;
    }

    /**
     * Counts into a fixed window that restarts once more than 1200 ticks have passed since
     * windowStartTick: with a window started at tick 100, a placement at tick 1301 resets the
     * count and counts itself as 1.
     */
    public void onBlockPlaced() {
        LorePlayerState state = loreManager.getPlayerState();
        if (state == null) return;
        long currentTick = this.tickCounter;
        if (currentTick - windowStartTick > BLOCKS_WINDOW_TICKS) {
            blocksPlacedInWindow = 0;
            windowStartTick = currentTick;
        }
        blocksPlacedInWindow++;
        state.recentBlocksPlaced = blocksPlacedInWindow;
        state.lastBlockPlaceTick = currentTick;
    }

    public void tick() {
        if (!loreManager.isStateLoaded()) return;

        tickCounter++;

        if (globalCooldown > 0) globalCooldown--;
        // Done before the 40-tick gate so cooldowns count every tick, not every evaluation.
        triggerCooldowns.entrySet().removeIf(e -> {
            e.setValue(e.getValue() - 1);
            return e.getValue() <= 0;
        });

        // Evaluate every 40 ticks (2 seconds)
        if (tickCounter % 40 != 0) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (mc.field_1755 != null) return; // paused or in a menu

        class_746 player = mc.field_1724;
        class_638 world = mc.field_1687;
        LorePlayerState state = loreManager.getPlayerState();
        if (state == null) return;

        // Update movement tracking
        double px = player.method_23317(), pz = player.method_23321();
        // lastX starts as NaN, so the first sample only records position; afterwards a change
        // above 0.1 on either axis counts as movement.
        if (!Double.isNaN(state.lastX) && (Math.abs(px - state.lastX) > 0.1 || Math.abs(pz - state.lastZ) > 0.1)) {
            state.lastMovementTick = tickCounter;
        }
        state.lastX = px;
        state.lastZ = pz;

        String currentBiome = getBiomeId(world, player.method_24515());
        long timeOfDay = world.method_8532() % 24000;

        // Track night damage
        if (timeOfDay >= 13000 && timeOfDay < 13040) { // just after sunset
            // This 40-wide window matches the evaluation period, so with steadily advancing time
            // one check lands in it and resets the baseline.
            state.healthAtNightStart = player.method_6032();
            state.nightDamageTaken = 0;
        }
        if (timeOfDay >= 13000 && timeOfDay < 23000) {
            // Only the largest drop from the baseline is kept, so healing does not undo it: 20
            // down to 12 records 8, and healing to 18 leaves 8.
            float damageSinceStart = state.healthAtNightStart - player.method_6032();
            if (damageSinceStart > state.nightDamageTaken) {
                state.nightDamageTaken = damageSinceStart;
            }
        }

        if (globalCooldown > 0) {
            // lastBiome still advances during the cooldown, so a biome entered then is not treated
            // as an entry afterwards.
            state.lastBiome = currentBiome;
            return;
        }

        List<LoreTrigger> triggers = loreManager.getActiveTriggers();

        for (LoreTrigger trigger : triggers) {
            if (triggerCooldowns.containsKey(trigger.id)) continue;
            if (evaluateTrigger(trigger, player, world, state, currentBiome, timeOfDay)) {
                // Losing the roll gives half the cooldown and the loop tries later triggers: with
                // probability 0.25 and cooldown 2000, three times in four it is held off for 1000
                // ticks.
                if (trigger.probability < 1.0 && RANDOM.nextDouble() > trigger.probability) {
                    triggerCooldowns.put(trigger.id, trigger.cooldownTicks / 2);
                    continue;
                }
                fireTrigger(trigger, player);
                state.lastBiome = currentBiome;
                return; // one trigger per cycle
            }
        }

        state.lastBiome = currentBiome;
    }

    private boolean evaluateTrigger(LoreTrigger trigger, class_746 player, class_638 world,
                                    LorePlayerState state, String currentBiome, long timeOfDay) {
        switch (trigger.type) {
            case BIOME_ENTER:
                // True only when the biome changed to the target since the last evaluation;
                // lastBiome starts empty, so the first check can match.
                return trigger.biome != null &&
                       currentBiome.equals(trigger.biome) &&
                       !currentBiome.equals(state.lastBiome);

            case BLOCK_PROXIMITY:
                return checkBlockProximity(trigger, player, world);

            case LOCATION_PROXIMITY:
                return checkLocationProximity(trigger, player);

            case LOCATION_RETURN:
                return checkLocationReturn(trigger, player, state);

            case SESSION_RANDOM:
                // Interval-based: one trigger per config interval, not per check tick
                int interval = trigger.checkIntervalTicks > 0 ? trigger.checkIntervalTicks : 12000;
                // Any 40 consecutive values hold one multiple of 40, so one evaluation per
                // interval matches, e.g. tickCounter 12000 and 24000 by default; if a cooldown
                // blocks that one, the interval is missed.
                return (tickCounter % interval) < 40;

            case BUILDING_RATE:
                // The window check is needed because only onBlockPlaced resets the count: 30
                // placements in a window begun at tick 100 stop counting at tick 1301.
                return blocksPlacedInWindow >= trigger.blocksPerMinute &&
                       (tickCounter - windowStartTick) <= BLOCKS_WINDOW_TICKS;

            case HEALTH_SURVIVED:
                return timeOfDay >= 23000 && timeOfDay < 23040 && // near sunrise
                       state.nightDamageTaken >= trigger.minDamageTaken &&
                       player.method_5805();

            case IDLE_DURATION:
                // lastMovementTick > 0 means a movement must be recorded first, so a player never
                // seen moving never counts as idle.
                return trigger.idleTicks > 0 && state.lastMovementTick > 0 &&
                       (tickCounter - state.lastMovementTick) >= trigger.idleTicks;

            case ENTITY_PROXIMITY:
                return checkEntityProximity(trigger, player, world);

            default:
                return false;
        }
    }

    /**
     * Scans the whole cube of side 2r+1 around playerPos and returns on the first match; r = 4 is
     * up to 729 lookups. Ids absent from the registry return false first.
     */
    private boolean checkBlockProximity(LoreTrigger trigger, class_746 player, class_638 world) {
        if (trigger.blockId == null) return false;
        class_2960 targetId = new class_2960(trigger.blockId);
        if (!class_7923.field_41175.method_10250(targetId)) return false;

        class_2338 playerPos = player.method_24515();
        int r = trigger.radius;

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 checkPos = playerPos.method_10069(dx, dy, dz);
                    var block = world.method_8320(checkPos).method_26204();
                    class_2960 blockId = class_7923.field_41175.method_10221(block);
                    if (blockId.equals(targetId)) return true;
                }
            }
        }
        return false;
    }

    private boolean checkLocationProximity(LoreTrigger trigger, class_746 player) {
        double dx = player.method_23317() - trigger.x;
        double dz = player.method_23321() - trigger.z;
        // Only x and z offsets are used, so height is ignored; the radius is inclusive.
        double dist = Math.sqrt(dx * dx + dz * dz);
        return dist <= trigger.radius;
    }

    private boolean checkLocationReturn(LoreTrigger trigger, class_746 player, LorePlayerState state) {
        double dx = player.method_23317() - trigger.x;
        double dz = player.method_23321() - trigger.z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        boolean inRadius = dist <= trigger.radius;

        // Fires only on an outside-to-inside crossing at least minAbsenceTicks after the recorded
        // departure: leaving at tick 1000 with minAbsenceTicks 6000, a return at 8000 fires and
        // one at 5000 does not. The first entry never fires because leftCherryLakeTick is still 0.
        if (inRadius) {
            if (!state.wasInCherryLakeRadius) {
                // Just returned
                long absence = tickCounter - state.leftCherryLakeTick;
                state.wasInCherryLakeRadius = true;
                return state.leftCherryLakeTick > 0 && absence >= trigger.minAbsenceTicks;
            }
        } else {
            if (state.wasInCherryLakeRadius) {
                state.leftCherryLakeTick = tickCounter;
                state.wasInCherryLakeRadius = false;
            }
        }
        return false;
    }

    private void fireTrigger(LoreTrigger trigger, class_746 player) {
        LOGGER.info("Lore trigger fired: {}", trigger.id);

        // Dialogue on the action bar, optionally spoken via TTS
        if (trigger.dialogue != null && !trigger.dialogue.isEmpty()) {
            String line = trigger.dialogue.get(RANDOM.nextInt(trigger.dialogue.size()));
            player.method_7353(class_2561.method_43470("[Atlas] " + line).method_27692(class_124.field_1065), true);

            if (trigger.tts) {
                // The speech result arrives asynchronously; playback is handed to execute and
                // skipped when no audio came back.
                apiClient.requestTtsOnly(line).thenAccept(response ->
                    class_310.method_1551().execute(() -> {
                        if (response.audioBase64() != null) {
                            audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
                        }
                    })
                );
            }
        }

        if (trigger.oneTime) loreManager.markOneTimeFired(trigger.id);
        if (trigger.oneTimePerSession) loreManager.markSessionFired(trigger.id);

        // Chapter unlock with chat notification
        if (trigger.unlocksChapter != null) {
            loreManager.unlockChapter(trigger.unlocksChapter);
            class_310.method_1551().execute(() -> {
                if (player != null) {
                    player.method_7353(class_2561.method_43470("[Atlas] A new chapter has been revealed in the Lore Book. Press L to read.")
                        .method_27695(class_124.field_1065, class_124.field_1056), false);
                }
            });
        }

        // Cooldowns are set whether or not dialogue ran: cooldownTicks 6000 keeps this trigger out
        // for 6000 ticks and every trigger for 2400.
        triggerCooldowns.put(trigger.id, trigger.cooldownTicks);
        globalCooldown = GLOBAL_COOLDOWN_TICKS;
    }

    /**
     * Counts entities other than the player whose type id equals entityType and that pass
     * method_994 against searchBox; it returns once the count reaches minEntityCount, so a minimum
     * of zero still needs one match.
     */
    private boolean checkEntityProximity(LoreTrigger trigger, class_746 player, class_638 world) {
        if (trigger.entityType == null) return false;
        class_2960 targetId = new class_2960(trigger.entityType);
        int r = trigger.radius;
        class_238 searchBox = player.method_5829().method_1014(r);
        int count = 0;
        for (class_1297 entity : world.method_18112()) {
            if (entity == player) continue;
            class_2960 entityId = class_1299.method_5890(entity.method_5864());
            if (entityId.equals(targetId) && entity.method_5829().method_994(searchBox)) {
                count++;
                if (count >= trigger.minEntityCount) return true;
            }
        }
        return false;
    }

    /**
     * Yields "unknown" when the entry has no key or the lookup throws, so BIOME_ENTER compares it
     * like any other id.
     */
    private String getBiomeId(class_638 world, class_2338 pos) {
        try {
            var biomeEntry = world.method_23753(pos);
            return biomeEntry.method_40230()
                    .map(key -> key.method_29177().toString())
                    .orElse("unknown");
        } catch (Exception e) {
            return "unknown";
        }
    }

}
