// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.storage.DimensionDataStorage): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's SavedData by name; the stand-in keeps it in memory for the life of the server. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, k -> factory.constructor().get());
    }
}
