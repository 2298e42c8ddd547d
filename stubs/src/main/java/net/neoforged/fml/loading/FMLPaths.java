// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** GAMEDIR is the working directory, the others folders under it; each system property overrides its folder. */
public enum FMLPaths {
    GAMEDIR(null, "mcai.gameDir"),
    MODSDIR("mods", "mcai.modsDir"),
    CONFIGDIR("config", "mcai.configDir");

    private final String relative;
    private final String property;

    FMLPaths(String relative, String property) {
        this.relative = relative;
        this.property = property;
    }

    public Path get() {
        String prop = System.getProperty(property);
        if (prop != null && !prop.isBlank()) return Paths.get(prop).toAbsolutePath();
        if (relative == null) return Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        return GAMEDIR.get().resolve(relative);
    }
}
