// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.fml;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Answers from a mutable set: minecraft, neoforge and mcai to start with; hosts and tests add more. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = Collections.synchronizedSet(new HashSet<>(Set.of("minecraft", "neoforge", "mcai")));

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Stand-in hook: report a mod as loaded (or not). */
    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) loaded.add(modId); else loaded.remove(modId);
    }
}
