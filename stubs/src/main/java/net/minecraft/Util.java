// Stand-in for Minecraft 1.21.1 (net.minecraft.Util): a plain working replacement; the real game supplies this class.
package net.minecraft;

import java.net.URI;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Worker-Main");
        t.setDaemon(true);
        return t;
    });

    public static long getMillis() { return System.nanoTime() / 1000000L; }
    public static long getNanos() { return System.nanoTime(); }
    public static long getEpochMillis() { return System.currentTimeMillis(); }

    public static ExecutorService backgroundExecutor() { return BACKGROUND; }
    public static ExecutorService ioPool() { return BACKGROUND; }

    public static <T> T make(Supplier<T> factory) { return factory.get(); }
    public static <T> T make(T object, Consumer<? super T> init) { init.accept(object); return object; }

    public static OS getPlatform() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) return OS.WINDOWS;
        if (os.contains("mac")) return OS.OSX;
        if (os.contains("linux") || os.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    /** The stand-in opens nothing: it reports the address on stdout, where the game's output goes. */
    public enum OS {
        LINUX("linux"), SOLARIS("solaris"), WINDOWS("windows"), OSX("mac"), UNKNOWN("unknown");

        private final String telemetryName;
        OS(String telemetryName) { this.telemetryName = telemetryName; }

        public void openUri(URI uri) { System.out.println("[OPEN URL] " + uri); }
        public void openUri(String uri) {
            try { openUri(new URI(uri)); } catch (Exception e) { System.out.println("[OPEN URL] " + uri); }
        }
        public void openUrl(URL url) { System.out.println("[OPEN URL] " + url); }
        public void openFile(java.io.File file) { System.out.println("[OPEN FILE] " + file); }
        public String telemetryName() { return telemetryName; }
    }
}
