package com.bellerex.mcai.server;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * When a Pop figure joins a server level without a vehicle, re-mount it on a free Create seat
 * right around its feet.
 */
public class PopSeatFixer {
    private static final String POP_FIGURE_ID = "jcsmp_pops:pop_figure";
    private static final String CREATE_SEAT_ID = "create:seat";

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity pop = event.getEntity();
        if (!POP_FIGURE_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(pop.getType()).toString())) return;
        // Already riding, so there is nothing to re-mount.
        if (pop.isPassenger()) return;
        // Defer via the server task queue so the entity is fully in the level before we try to mount it.
        level.getServer().execute(() -> {
            // Re-checked because the figure may have died or mounted before this task ran.
            if (!pop.isAlive() || pop.isPassenger()) return;
            BlockPos feet = pop.blockPosition();
            // Searches a one-block box at the feet, widened 0.6 on each side horizontally and 1.0
            // up and down. Only seats without a passenger match.
            for (Entity seat : level.getEntities((Entity) null,
                    new AABB(feet).inflate(0.6, 1.0, 0.6),
                    e -> CREATE_SEAT_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString())
                            && e.getPassengers().isEmpty())) {
                // A forced mount. The first seat that accepts ends the search.
                if (pop.startRiding(seat, true)) {
                    break;
                }
            }
        });
    }
}
