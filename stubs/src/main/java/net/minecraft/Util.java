// Stand-in for Minecraft 1.21.1 (net.minecraft.Util): a plain working replacement; the real game supplies this class.
package net.minecraft;

public class Util {
    public static OS getPlatform() { return OS.LINUX; }

    /** The stand-in opens nothing: it reports the address on stdout, where the game's output goes. */
    public enum OS {
        LINUX, WINDOWS, OSX;

        public void openUri(String uri) { System.out.println("[OPEN URL] " + uri); }
    }
}
