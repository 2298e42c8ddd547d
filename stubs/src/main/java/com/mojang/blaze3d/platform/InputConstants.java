// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    public static final int KEY_ESCAPE = 256, KEY_LSHIFT = 340, KEY_RSHIFT = 344, KEY_LCONTROL = 341, KEY_RCONTROL = 345;

    /** The keys held now: the stand-in client writes it, isKeyDown reads it. */
    private static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();

    /**
     * Ignores the window handle and reads keys set by setKeyDown, whereas the game queries GLFW
     * for that window.
     */
    public static boolean isKeyDown(long window, int key) { return DOWN.contains(key); }

    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key); else DOWN.remove(key);
    }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key("key.keyboard." + v, v));
        }
    }

    public static final class Key {
        private final String name;
        private final int value;

        Key(String name, int value) { this.name = name; this.value = value; }

        public int getValue() { return value; }
        @Override public String toString() { return name; }
    }
}
