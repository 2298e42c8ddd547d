/*
 * Reads and writes a LorePlayerState as pretty-printed JSON in a per-player file at
 * mcai/lore/<uuid>.json under the config directory. Both methods log errors instead of throwing,
 * so load always hands back a state and a failed save stays silent to callers.
 */
package com.bellerex.mcai.lore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoreStateStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path getStatePath(String playerUUID) {
        return FMLPaths.CONFIGDIR.get()
                .resolve("mcai").resolve("lore").resolve(playerUUID + ".json");
    }

    /**
     * A missing, unreadable, malformed or empty file yields a new state; every returned state has
     * had initTransients run, so its collections are non-null.
     */
    public static LorePlayerState load(String playerUUID) {
        Path path = getStatePath(playerUUID);
        if (Files.exists(path)) {
            try {
                String json = Files.readString(path);
                LorePlayerState state = GSON.fromJson(json, LorePlayerState.class);
                // An empty file parses to null; fall back to a fresh state below
                if (state != null) {
                    state.initTransients();
                    LOGGER.info("Loaded lore state for {}", playerUUID);
                    return state;
                }
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to load lore state for {}", playerUUID, e);
            }
        }
        LorePlayerState state = new LorePlayerState();
        state.initTransients();
        return state;
    }

    public static void save(String playerUUID, LorePlayerState state) {
        Path path = getStatePath(playerUUID);
        try {
            // Creating the directories first lets the first save for a player succeed; an existing
            // file is overwritten whole.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(state));
        } catch (IOException e) {
            LOGGER.error("Failed to save lore state for {}", playerUUID, e);
        }
    }
}
