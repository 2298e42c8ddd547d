// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    private final MinecraftServer server;

    protected ServerTickEvent(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    public static class Pre extends ServerTickEvent {
        /**
         * hasTime is ignored here; NeoForge keeps it and reports it through hasTime().
         */
        public Pre(BooleanSupplier hasTime, MinecraftServer server) { super(server); }
    }

    public static class Post extends ServerTickEvent {
        public Post(BooleanSupplier hasTime, MinecraftServer server) { super(server); }
    }
}
