// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus at client start: mods register their key mappings here. */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping key) {
        synchronized (REGISTERED) { REGISTERED.add(key); }
    }

    /** Stand-in: every key mapping registered through this event, in order. */
    public static List<KeyMapping> getRegisteredMappings() {
        synchronized (REGISTERED) { return List.copyOf(REGISTERED); }
    }
}
