// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL;

    @Override public boolean isActive() { return true; }
}
