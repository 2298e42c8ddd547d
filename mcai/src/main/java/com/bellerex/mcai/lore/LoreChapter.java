package com.bellerex.mcai.lore;

/**
 * Chapter definitions parsed from the lore JSON. The id is what the player state's
 * unlockedChapters stores.
 */
public class LoreChapter {
    public String id;
    public String title;
    public String body;
    public String unlock; // "default" unlocks when player state is loaded
    public String ttsText;
}
