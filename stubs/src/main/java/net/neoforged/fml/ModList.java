// Stand-in for NeoForge 21.1 (net.neoforged.fml.ModList): a plain working replacement; the real loader supplies this class.
package net.neoforged.fml;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Answers which mods are loaded from a mutable set. It starts with minecraft, neoforge, mcai and any
 * ids in the comma-separated system property {@code neoforge.loadedMods}; hosts and tests add more.
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = Collections.synchronizedSet(new LinkedHashSet<>());

    private ModList() {
        loaded.add("minecraft");
        loaded.add("neoforge");
        loaded.add("mcai");
        for (String id : System.getProperty("neoforge.loadedMods", "").split(",")) {
            if (!id.isBlank()) loaded.add(id.trim());
        }
    }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    public int size() { return loaded.size(); }

    /** Stand-in hook: report a mod as loaded (or not). */
    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) loaded.add(modId); else loaded.remove(modId);
    }
}
