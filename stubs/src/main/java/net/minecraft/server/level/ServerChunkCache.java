// Stand-in for Minecraft 1.21.1 (net.minecraft.server.level.ServerChunkCache): a plain working replacement; the real game supplies this class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.level.ChunkPos;

/** The stand-in world is always loaded; tickets are recorded (and expire) so callers can see them. */
public class ServerChunkCache {
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value, long expiresAt) {}

    private final ServerLevel level;
    private final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public ServerLevel getLevel() { return level; }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        removeRegionTicket(type, pos, radius, value);
        long expires = type.timeout() > 0 ? level.getGameTime() + type.timeout() : Long.MAX_VALUE;
        tickets.add(new Ticket(type, pos, radius, value, expires));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.removeIf(t -> t.type() == type && t.pos().equals(pos) && Objects.equals(t.value(), value));
    }

    /** Tickets still in force. */
    public List<Ticket> getTickets() {
        tickets.removeIf(t -> t.expiresAt() <= level.getGameTime());
        return List.copyOf(tickets);
    }

    public boolean hasChunk(int x, int z) { return true; }
    public int getLoadedChunksCount() { return 0; }
}
