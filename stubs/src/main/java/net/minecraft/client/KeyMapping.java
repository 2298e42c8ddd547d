// Stand-in for Minecraft 1.21.1 (with NeoForge 21.1's conflict context): plain replacement; the real game supplies this class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();

    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private final IKeyConflictContext conflictContext;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
        this.conflictContext = context;
        ALL.add(this);
    }

    /** Counts one press on every mapping bound to the key whose context is active. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL) if (m.key == key && m.conflictContext.isActive()) m.clickCount++;
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL) m.clickCount = 0;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }
}
