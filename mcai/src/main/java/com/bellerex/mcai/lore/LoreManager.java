/*
 * Holds the lore content and the current player's lore progress behind one static instance. `init`
 * parses the bundled JSON resource into `LoreData`, falling back to empty chapter and trigger
 * lists if the file is missing or fails to parse. `loadPlayerState` then loads the player's
 * `LorePlayerState` from `LoreStateStorage` and adds every chapter marked "default". Unlocks,
 * one-time triggers, the intro flag and log entries are saved as soon as they change, while
 * `markSessionFired` only updates memory. Until `loadPlayerState` runs, every query reports
 * nothing unlocked or fired, and every mutator does nothing.
 */
package com.bellerex.mcai.lore;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoreManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    /**
     * Maps snake_case JSON keys to camelCase fields, for example `one_time_per_session` to
     * `oneTimePerSession`.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Set by `init`, so `get` returns null until then. Calling `init` again replaces the instance
     * and reloads the data.
     */
    private static LoreManager INSTANCE;

    private LoreData loreData;
    private LorePlayerState playerState;
    private String currentPlayerUUID;
    /**
     * Becomes true on the first `loadPlayerState` and is never cleared.
     */
    private boolean stateLoaded = false;

    private LoreManager() {}

    public static LoreManager init() {
        INSTANCE = new LoreManager();
        INSTANCE.loadLoreData();
        return INSTANCE;
    }

    public static LoreManager get() {
        return INSTANCE;
    }

    private void loadLoreData() {
        // The try-with-resources closes the stream on every path, including failure.
        try (InputStream is = getClass().getResourceAsStream("/assets/mcai/lore/homestead_lore.json")) {
            if (is == null) {
                LOGGER.error("Lore data file not found in resources!");
                loreData = new LoreData();
                loreData.chapters = new ArrayList<>();
                loreData.triggers = new ArrayList<>();
                return;
            }
            // JSON arrays absent from the file leave the matching fields null, which the getters
            // below handle.
            loreData = GSON.fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), LoreData.class);
            LOGGER.info("Loaded lore data: {} chapters, {} triggers",
                loreData.chapters != null ? loreData.chapters.size() : 0,
                loreData.triggers != null ? loreData.triggers.size() : 0);
        } catch (Exception e) {
            LOGGER.error("Failed to load lore data", e);
            loreData = new LoreData();
            loreData.chapters = new ArrayList<>();
            loreData.triggers = new ArrayList<>();
        }
    }

    /**
     * Replaces any previously loaded state. The uuid is kept as the key for later saves.
     */
    public void loadPlayerState(String uuid) {
        this.currentPlayerUUID = uuid;
        this.playerState = LoreStateStorage.load(uuid);
        this.stateLoaded = true;

        // Chapters marked "default" are always unlocked
        if (loreData.chapters != null) {
            for (LoreChapter chapter : loreData.chapters) {
                // "default" chapters are added on every load but are only written to storage by
                // the next save.
                if ("default".equals(chapter.unlock)) {
                    playerState.unlockedChapters.add(chapter.id);
                }
            }
        }

        LOGGER.info("Lore state loaded for {} \u2014 intro shown: {}, chapters unlocked: {}",
            uuid, playerState.introShown, playerState.unlockedChapters.size());
    }

    public void savePlayerState() {
        // Saving needs both a loaded uuid and state, so nothing is written before
        // `loadPlayerState`.
        if (currentPlayerUUID != null && playerState != null) {
            LoreStateStorage.save(currentPlayerUUID, playerState);
        }
    }

    public boolean shouldShowIntro() {
        // Stays false until a player's state is loaded, so the intro never opens before that.
        return stateLoaded && !playerState.introShown;
    }

    public void markIntroShown() {
        if (playerState != null) {
            playerState.introShown = true;
            savePlayerState();
        }
    }

    public LoreData getLoreData() {
        return loreData;
    }

    public LorePlayerState getPlayerState() {
        return playerState;
    }

    public boolean isStateLoaded() {
        return stateLoaded;
    }

    public List<LoreChapter> getChapters() {
        // Returns a new empty list rather than null when the data has no chapters.
        return loreData.chapters != null ? loreData.chapters : new ArrayList<>();
    }

    public boolean isChapterUnlocked(String chapterId) {
        return playerState != null && playerState.unlockedChapters.contains(chapterId);
    }

    public void unlockChapter(String chapterId) {
        if (playerState != null) {
            playerState.unlockedChapters.add(chapterId);
            savePlayerState();
        }
    }

    public List<LoreTrigger> getActiveTriggers() {
        List<LoreTrigger> active = new ArrayList<>();
        if (loreData.triggers == null || playerState == null) return active;

        for (LoreTrigger trigger : loreData.triggers) {
            // A one-time trigger is skipped once recorded in the saved set. A per-session trigger
            // is skipped once recorded in the session set. A trigger with both flags is skipped if
            // either set holds it.
            if (trigger.oneTime && playerState.firedOneTimeTriggers.contains(trigger.id)) continue;
            if (trigger.oneTimePerSession && playerState.sessionFiredTriggers.contains(trigger.id)) continue;
            active.add(trigger);
        }
        return active;
    }

    public boolean hasOneTimeFired(String triggerId) {
        return playerState != null && playerState.firedOneTimeTriggers.contains(triggerId);
    }

    public void markOneTimeFired(String triggerId) {
        if (playerState != null) {
            playerState.firedOneTimeTriggers.add(triggerId);
            savePlayerState();
        }
    }

    /** Records a line Atlas said for a trigger in the saved lore log. Does nothing before loadPlayerState. */
    public void addToLoreLog(String triggerId, String category, String line) {
        if (playerState != null) {
            playerState.loreLog.add(new LorePlayerState.LoreLogEntry(triggerId, category, line));
            savePlayerState();
        }
    }

    public void markSessionFired(String triggerId) {
        if (playerState != null) {
            playerState.sessionFiredTriggers.add(triggerId);
        }
    }
}
