// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.client.event.ClientTickEvent): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Fired on NeoForge.EVENT_BUS before and after each client tick. */
public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {}

    public static class Pre extends ClientTickEvent {
        public Pre() {}
    }

    public static class Post extends ClientTickEvent {
        public Post() {}
    }
}
