// Stand-in for Minecraft 1.21.1 (net.minecraft.server.level.ServerChunkCache): a plain working replacement; the real game supplies this class.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

/** The stand-in world is always loaded, so chunk tickets change nothing. */
public class ServerChunkCache {
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {}
}
