/*
 * Names the nine trigger kinds; each matches a commented field group in LoreTrigger.
 */
package com.bellerex.mcai.lore;

public enum LoreTriggerType {
    BIOME_ENTER,
    BLOCK_PROXIMITY,
    LOCATION_PROXIMITY,
    LOCATION_RETURN,
    SESSION_RANDOM,
    BUILDING_RATE,
    HEALTH_SURVIVED,
    IDLE_DURATION,
    ENTITY_PROXIMITY
}
