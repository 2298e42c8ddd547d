// Stand-in for Minecraft 1.21.1 (net.minecraft.client.KeyMapping, with NeoForge 21.1's conflict context): a plain working replacement; the real game supplies this class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private final IKeyConflictContext conflictContext;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this(name, context, type.getOrCreate(keyCode), category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = key;
        this.key = key;
        this.conflictContext = context;
        synchronized (ALL) { ALL.put(name, this); }
    }

    /** Counts one press on every mapping bound to the key whose context is active. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : mappingsFor(key)) if (m.conflictContext.isActive()) m.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : mappingsFor(key)) m.setDown(down && m.conflictContext.isActive());
    }

    public static void releaseAll() {
        for (KeyMapping m : all()) m.release();
    }

    private static List<KeyMapping> mappingsFor(InputConstants.Key key) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping m : all()) if (m.key == key) out.add(m);
        return out;
    }

    private static List<KeyMapping> all() {
        synchronized (ALL) { return new ArrayList<>(ALL.values()); }
    }

    /** Stand-in: every key mapping constructed so far, by name. */
    public static Map<String, KeyMapping> getAll() {
        synchronized (ALL) { return Collections.unmodifiableMap(new LinkedHashMap<>(ALL)); }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return isDown && conflictContext.isActive(); }
    public void setDown(boolean down) { this.isDown = down; }
    private void release() { this.clickCount = 0; this.isDown = false; }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public void setKey(InputConstants.Key key) { this.key = key; }
    public IKeyConflictContext getKeyConflictContext() { return conflictContext; }
    public boolean matches(int keyCode, int scanCode) { return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keyCode; }

    @Override
    public int compareTo(KeyMapping o) {
        int c = category.compareTo(o.category);
        return c != 0 ? c : name.compareTo(o.name);
    }

    @Override public String toString() { return "KeyMapping[" + name + " = " + key + "]"; }
}
