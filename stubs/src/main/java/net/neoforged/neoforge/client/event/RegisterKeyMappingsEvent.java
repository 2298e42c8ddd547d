// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private static final List<KeyMapping> REGISTERED = new CopyOnWriteArrayList<>();

    public void register(KeyMapping key) { REGISTERED.add(key); }

    /** Stand-in: every key mapping registered through this event, in order. */
    public static List<KeyMapping> getRegisteredMappings() { return List.copyOf(REGISTERED); }
}
