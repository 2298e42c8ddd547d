// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.client.settings.KeyConflictContext): a plain working replacement; the real game supplies this class.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    /** Active everywhere, with or without a screen. */
    UNIVERSAL {
        @Override public boolean isActive() { return true; }
        @Override public boolean conflicts(IKeyConflictContext other) { return true; }
    },
    /** Active while a screen is open. */
    GUI {
        @Override public boolean isActive() { return Minecraft.getInstance().screen != null; }
        @Override public boolean conflicts(IKeyConflictContext other) { return this == other; }
    },
    /** Active while no screen is open. */
    IN_GAME {
        @Override public boolean isActive() { return !GUI.isActive(); }
        @Override public boolean conflicts(IKeyConflictContext other) { return this == other; }
    }
}
