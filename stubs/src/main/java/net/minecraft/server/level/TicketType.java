// Stand-in for Minecraft 1.21.1 (net.minecraft.server.level.TicketType): a plain working replacement; the real game supplies this class.
package net.minecraft.server.level;

import java.util.Comparator;

/** A kind of chunk-loading ticket; the stand-in world is always loaded, so only its name is kept. */
public class TicketType<T> {
    private final String name;

    private TicketType(String name) { this.name = name; }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name); }

    @Override public String toString() { return name; }
}
