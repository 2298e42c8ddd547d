// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.fml;

import com.jcsmp.pops.PopFigureEntity;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllEntityTypes;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;

/** Answers from a mutable set: minecraft, neoforge and mcai to start with; hosts and tests add more. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = Collections.synchronizedSet(new HashSet<>(Set.of("minecraft", "neoforge", "mcai")));

    /** Other mods a host reports loaded: -Dneoforge.loadedMods=create,sophisticatedstorage,sophisticatedbackpacks,jcsmp_pops */
    private ModList() {
        for (String modId : System.getProperty("neoforge.loadedMods", "").split(",")) {
            if (!modId.isBlank()) setLoaded(modId.strip(), true);
        }
    }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Stand-in hook: report a mod as loaded (or not); a stand-in mod's content registers when first reported loaded. */
    public void setLoaded(String modId, boolean isLoaded) {
        if (!isLoaded) {
            loaded.remove(modId);
        } else if (loaded.add(modId)) {
            switch (modId) {
                case "create" -> {
                    AllEntityTypes.register();
                    AllBlocks.register();
                }
                case "sophisticatedstorage" -> ModBlocks.register();
                case "sophisticatedbackpacks" -> SophisticatedBackpacks.register();
                case "jcsmp_pops" -> PopFigureEntity.register();
                default -> { }
            }
        }
    }
}
