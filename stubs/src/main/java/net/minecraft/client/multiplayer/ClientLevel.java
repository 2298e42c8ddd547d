// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The same blocks and entities as the server level, client side. */
public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel, true);
        this.serverLevel = serverLevel;
    }

    /** Every entity in the world, with the server's player shown as the local player. */
    public Iterable<Entity> entitiesForRendering() {
        var local = Minecraft.getInstance().player;
        List<Entity> out = new ArrayList<>();
        for (Entity e : serverLevel.getAllEntities()) out.add(local != null && e == local.serverPlayer() ? local : e);
        return out;
    }
}
