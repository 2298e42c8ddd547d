// Stand-in for Minecraft 1.21.1 (net.minecraft.client.multiplayer.ClientLevel): a plain working replacement; the real game supplies this class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's view of the world: the same blocks and entities as the server level, client side. */
public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    private final ServerLevel serverLevel;

    public ClientLevel(ClientPacketListener connection, ServerLevel serverLevel) {
        super(serverLevel, true);
        this.connection = connection;
        this.serverLevel = serverLevel;
    }

    /** Every entity in the world, with the server's player shown as the local player. */
    public Iterable<Entity> entitiesForRendering() {
        var local = Minecraft.getInstance().player;
        List<Entity> out = new ArrayList<>();
        for (Entity e : serverLevel.getAllEntities()) {
            out.add(local != null && e == local.serverPlayer() ? local : e);
        }
        return out;
    }

    public ClientPacketListener getConnection() { return connection; }
}
