package com.bellerex.mcai.lore;

import java.util.List;

/**
 * A lore trigger definition parsed from JSON.
 */
public class LoreTrigger {

    /**
     * Parsed with underscore naming, for example "min_absence_ticks". Only the fields for this
     * trigger's type are meaningful.
     */
    public String id;
    public LoreTriggerType type;
    public String category;

    // BIOME_ENTER
    public String biome;

    // BLOCK_PROXIMITY
    public String blockId;
    /**
     * The initializers here act as defaults when the JSON omits a key.
     */
    public int radius = 6;

    // LOCATION_PROXIMITY / LOCATION_RETURN
    public int x, y, z;

    // IDLE_DURATION
    public int minAbsenceTicks;
    public int idleTicks;

    // BUILDING_RATE
    public int blocksPerMinute;

    // HEALTH_SURVIVED
    public float minDamageTaken;

    // SESSION_RANDOM
    public int checkIntervalTicks;

    // ENTITY_PROXIMITY
    public String entityType;
    public int minEntityCount = 1;

    // Global
    public double probability = 1.0;
    /**
     * 2400 ticks is about 2 minutes at 20 TPS.
     */
    public int cooldownTicks = 2400;
    /**
     * getActiveTriggers uses both flags to filter out triggers that have already fired.
     */
    public boolean oneTime = false;
    public boolean oneTimePerSession = false;

    // Dialogue
    public List<String> dialogue;

    // Reward
    public String unlocksChapter;

    // TTS — if true, this line is meant to be spoken aloud
    public boolean tts = false;
}
