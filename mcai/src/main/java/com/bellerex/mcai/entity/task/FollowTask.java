package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Steers near the named player. {@code untilClose} means "come to me" (finishes
 * when arrived); otherwise it's "follow me" (runs until interrupted or the
 * player is lost).
 */
public class FollowTask extends DanteTask {
    private final UUID playerId;
    private final String playerName;
    private final boolean untilClose;
    private int repathCooldown = 0;
    private int lostTicks = 0;

    public FollowTask(Player player, boolean untilClose) {
        this.playerId = player.getUUID();
        this.playerName = player.getName().getString();
        this.untilClose = untilClose;
    }

    @Override
    public String describe() {
        return (untilClose ? "come to " : "follow ") + playerName;
    }

    @Override
    public Status tick(DanteEntity dante) {
        Player p = dante.level().getPlayerByUUID(playerId);
        if (p == null || !p.isAlive()) {
            // Player not found or dead: wait a while before giving up.
            if (++lostTicks > 100) return untilClose ? fail("I lost track of " + playerName) : Status.DONE;
            return Status.RUNNING;
        }
        lostTicks = 0;
        dante.getLookControl().setLookAt(p, 30f, 30f);
        double d2 = dante.distanceToSqr(p);
        // Come finishes within 3 blocks (9 = 3²). Follow holds position within 4 blocks (16) but
        // keeps running.
        if (untilClose && d2 < 9) {
            dante.getNavigation().stop();
            return Status.DONE;
        }
        if (!untilClose && d2 < 16) {
            dante.getNavigation().stop();
            return Status.RUNNING;
        }
        // Re-paths every 20 ticks, or sooner once navigation is idle, because the player keeps
        // moving.
        if (--repathCooldown <= 0 || dante.getNavigation().isDone()) {
            dante.getNavigation().moveTo(p, 0.7d);
            repathCooldown = 20;
        }
        return Status.RUNNING;
    }

    @Override
    public void stop(DanteEntity dante) {
        dante.getNavigation().stop();
    }
}
