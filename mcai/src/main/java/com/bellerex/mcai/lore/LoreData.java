/*
 * Mirrors the lore JSON file in public fields: an intro whose narration lines each carry a delay,
 * plus lists of chapters and triggers.
 */
package com.bellerex.mcai.lore;

import java.util.List;

/**
 * Data model for the lore JSON file.
 */
public class LoreData {

    public LoreIntro intro;
    public List<LoreChapter> chapters;
    public List<LoreTrigger> triggers;

    public static class LoreIntro {
        public String title;
        public List<NarrationLine> narrationLines;
        public String ttsText;
    }

    public static class NarrationLine {
        public String text;
        public int delayMs;
    }
}
