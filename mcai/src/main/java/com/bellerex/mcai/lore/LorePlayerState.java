/*
 * Holds one player's lore progress (unlocked chapters, fired one-time triggers, visited waystones
 * and a log of spoken lines), which is saved as JSON. It also holds transient fields that the
 * trigger engine rewrites during a session.
 */
package com.bellerex.mcai.lore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LorePlayerState {
    public boolean introShown = false;
    public Set<String> unlockedChapters = new HashSet<>();
    public Set<String> firedOneTimeTriggers = new HashSet<>();
    // Waystone positions ("x,y,z") that already fired their BLOCK_PROXIMITY trigger
    public Set<String> visitedWaystones = new HashSet<>();
    // Lines Atlas has said unprompted, oldest first
    public List<LoreLogEntry> loreLog = new ArrayList<>();

    /**
     * A plain record of one logged line with the id and category of its trigger.
     */
    public static class LoreLogEntry {
        public String triggerId;
        public String category;
        public String line;

        public LoreLogEntry(String triggerId, String category, String line) {
            this.triggerId = triggerId;
            this.category = category;
            this.line = line;
        }
    }

    // Session-only — not persisted via Gson
    public transient Set<String> sessionFiredTriggers = new HashSet<>();
    public transient long sessionStartTick = 0;
    public transient float nightDamageTaken = 0;
    public transient int recentBlocksPlaced = 0;
    public transient long lastBlockPlaceTick = 0;
    public transient long lastMovementTick = 0;       // tick when player last moved
    /**
     * NaN marks that no sample exists yet; the engine records the first position without counting
     * it as movement.
     */
    public transient double lastX = Double.NaN, lastZ = Double.NaN;
    public transient String lastBiome = "";
    public transient boolean wasInCherryLakeRadius = false;
    public transient long leftCherryLakeTick = 0;
    public transient float healthAtNightStart = 20;

    /**
     * Run after construction or loading: replaces any collection left null, as a JSON null would
     * leave it, and resets the position and biome samples to their no-sample values.
     */
    public void initTransients() {
        if (sessionFiredTriggers == null) sessionFiredTriggers = new HashSet<>();
        if (unlockedChapters == null) unlockedChapters = new HashSet<>();
        if (firedOneTimeTriggers == null) firedOneTimeTriggers = new HashSet<>();
        if (visitedWaystones == null) visitedWaystones = new HashSet<>();
        if (loreLog == null) loreLog = new ArrayList<>();
        lastX = Double.NaN;
        lastZ = Double.NaN;
        lastBiome = "";
    }
}
