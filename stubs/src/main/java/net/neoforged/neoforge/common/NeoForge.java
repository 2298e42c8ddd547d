// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.common.NeoForge): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game event bus: server, world, entity and player events. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {}
}
