// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.client.settings.IKeyConflictContext): a plain working replacement; the real game supplies this class.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
