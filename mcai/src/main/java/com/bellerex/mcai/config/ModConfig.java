package com.bellerex.mcai.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * config/mcai.json: where the Atlas backend lives and how the mod talks to it. A missing file is
 * written with the defaults, whose blank endpoint leaves the mod saying "No endpoint configured!".
 * A file that fails to parse is left as it is and the defaults are used.
 */
public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig instance;

    public String endpoint = "";
    public String apiKey = "";
    public int timeoutSeconds = 30;
    public int maxHistoryMessages = 20;
    public boolean loreEnabled = true;

    public static Path getPath() {
        return FMLPaths.CONFIGDIR.get().resolve("mcai.json");
    }

    public static ModConfig load() {
        Path path = getPath();
        ModConfig config = null;
        if (Files.exists(path)) {
            try {
                config = GSON.fromJson(Files.readString(path), ModConfig.class);
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to read {}", path, e);
            }
        } else {
            config = new ModConfig();
            try {
                Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(config));
            } catch (IOException e) {
                LOGGER.error("Failed to write {}", path, e);
            }
        }
        instance = config != null ? config : new ModConfig();
        return instance;
    }

    /** The server half reads this without the client having loaded it, so the first call loads. */
    public static ModConfig get() {
        return instance != null ? instance : load();
    }

    public boolean hasEndpoint() {
        return endpoint != null && !endpoint.isBlank();
    }
}
