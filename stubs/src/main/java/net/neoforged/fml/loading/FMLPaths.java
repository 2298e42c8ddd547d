// Stand-in for NeoForge 21.1 (net.neoforged.fml.loading.FMLPaths): a plain working replacement; the real loader supplies this class.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The game's folders. GAMEDIR is the working directory (or system property {@code mcai.gameDir});
 * CONFIGDIR is {@code config} under it (or {@code mcai.configDir}); MODSDIR is {@code mods} under it.
 * {@link #loadAbsolutePaths(Path)} and {@link #set(Path)} override them for tests.
 */
public enum FMLPaths {
    GAMEDIR(null, "mcai.gameDir"),
    MODSDIR("mods", "mcai.modsDir"),
    CONFIGDIR("config", "mcai.configDir");

    private static Path gameDir;
    private final String relative;
    private final String property;
    private Path override;

    FMLPaths(String relative, String property) {
        this.relative = relative;
        this.property = property;
    }

    public static synchronized void loadAbsolutePaths(Path rootPath) {
        gameDir = rootPath.toAbsolutePath().normalize();
        for (FMLPaths p : values()) p.override = null;
    }

    /** Stand-in hook: point this folder somewhere else (null restores the default). */
    public synchronized void set(Path path) { this.override = path; }

    public synchronized Path get() {
        if (override != null) return override;
        String prop = System.getProperty(property);
        if (prop != null && !prop.isBlank()) return Paths.get(prop).toAbsolutePath();
        Path root = gameDir != null ? gameDir : Paths.get(System.getProperty("mcai.gameDir",
                System.getProperty("user.dir"))).toAbsolutePath();
        if (relative == null) return root;
        Path p = root.resolve(relative);
        if (this == CONFIGDIR) {
            try { Files.createDirectories(p); } catch (IOException ignored) { }
        }
        return p;
    }

    public Path relative() { return relative == null ? Paths.get("") : Paths.get(relative); }
}
