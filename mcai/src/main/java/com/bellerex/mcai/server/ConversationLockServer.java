package com.bellerex.mcai.server;

import com.bellerex.mcai.entity.WakerEntity;
import com.bellerex.mcai.network.BindPayload;
import com.bellerex.mcai.network.ConversationPayload;
import com.bellerex.mcai.network.EmotePayload;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks which agent entities a player is currently in conversation with. While a lock exists:
 *
 *   - The agent's navigation is stopped and it looks at the player; villagers get the player
 *     as trading partner, Wakers as conversation partner.
 *   - If the lock lasted at least 200 ticks (10 seconds) when it releases, a villager gets a
 *     light relationship boost.
 *   - The lock expires 2 minutes after the last refresh, or once the player leaves range,
 *     the dimension or the server.
 *
 * Also houses the server side of the Clipboard flows: BindPayload (mark an entity
 * with a name + entity tag) and EmotePayload (play a vanilla sound/particle pair).
 */
public class ConversationLockServer {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");

    private record Lock(UUID playerId, ResourceKey<Level> dimension, long startGameTime, long expiryGameTime) {}

    /**
     * Keyed by agent UUID, so each agent holds at most one lock, owned by one player.
     */
    private static final Map<UUID, Lock> ACTIVE = new ConcurrentHashMap<>();
    /**
     * 20 ticks × 120 = 2400 ticks.
     */
    private static final long TTL_TICKS = 20L * 120;          // 2 minutes
    /**
     * Compared against squared distance: 100 corresponds to 10 blocks.
     */
    private static final double MAX_DIST_SQR = 100.0;          // 10 blocks
    private static final long FRIENDSHIP_MIN_TICKS = 200L;     // 10s of attention before bonus

    public static void handle(ConversationPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            ServerLevel level = player.serverLevel();
            Entity e = level.getEntity(payload.entityId());
            if (!(e instanceof Mob mob) || !(e instanceof Villager || e instanceof WakerEntity)) {
                // A stop message still drops the lock when the entity cannot be found or is not
                // eligible, so stale entries do not wait for the sweep.
                if (!payload.start()) ACTIVE.remove(payload.entityId());
                return;
            }

            if (payload.start()) {
                // A start from farther than 10 blocks neither creates a lock nor changes the
                // partner.
                if (player.distanceToSqr(mob) > MAX_DIST_SQR) return; // range check
                if (e instanceof Villager v) {
                    // Another player is already trading, so no lock is taken.
                    if (v.getTradingPlayer() != null && v.getTradingPlayer() != player) {
                        return; // villager is already busy with another player
                    }
                    v.setTradingPlayer(player);
                } else if (e instanceof WakerEntity waker) {
                    waker.setConversingWith(player);
                }
                mob.getNavigation().stop();
                mob.getLookControl().setLookAt(player, 30F, 30F);

                Lock prev = ACTIVE.get(mob.getUUID());
                // A refresh by the same player keeps the original start, so attention time
                // accumulates. For example, a lock started at 1000 and refreshed at 3000 keeps
                // start 1000 and gets expiry 5400.
                long start = (prev != null && prev.playerId().equals(player.getUUID())) ? prev.startGameTime() : level.getGameTime();
                // For a Waker there is no busy check, so a start from another player replaces the
                // existing lock.
                ACTIVE.put(mob.getUUID(), new Lock(player.getUUID(), level.dimension(), start, level.getGameTime() + TTL_TICKS));
            } else {
                release(level, mob, player.getUUID());
            }
        });
    }

    /** Names the agent, makes it persistent and marks it with the "mcai_waker" tag. */
    public static void handleBind(BindPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            ServerLevel level = player.serverLevel();
            Entity e = level.getEntity(payload.entityId());
            // Only Villagers or WakerEntity within 10 blocks can be bound.
            if (!(e instanceof Mob mob) || (!(e instanceof Villager) && !(e instanceof WakerEntity))) return;
            if (player.distanceToSqr(mob) > MAX_DIST_SQR) return;

            // The client's name string is used exactly as sent.
            mob.setCustomName(Component.literal(payload.displayName()));
            mob.setCustomNameVisible(true);
            mob.setPersistenceRequired();
            mob.addTag("mcai_waker");
            LOGGER.info("{} bound as '{}'", mob.getUUID(), payload.displayName());
        });
    }

    /** Vanilla-sound mapping for the "happy"/"celebrate"/"no"/"hmm" emotes. */
    public static void handleEmote(EmotePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            ServerLevel level = player.serverLevel();
            Entity e = level.getEntity(payload.entityId());
            if (!(e instanceof Mob mob) || (!(e instanceof Villager) && !(e instanceof WakerEntity))) return;
            if (player.distanceToSqr(mob) > MAX_DIST_SQR) return;

            switch (payload.emote()) {
                case "happy" -> {
                    // Passing a null player sends the sound to everyone nearby, including the
                    // sender.
                    level.playSound(null, mob.blockPosition(), SoundEvents.VILLAGER_YES, SoundSource.NEUTRAL, 1f, 1f);
                    level.sendParticles(ParticleTypes.HEART,
                            mob.getX(), mob.getEyeY() + 0.5, mob.getZ(),
                            3, 0.3, 0.2, 0.3, 0.0);
                }
                case "celebrate" -> {
                    level.playSound(null, mob.blockPosition(), SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 1f, 1f);
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            mob.getX(), mob.getEyeY() + 0.5, mob.getZ(),
                            8, 0.4, 0.4, 0.4, 0.0);
                }
                case "no" -> level.playSound(null, mob.blockPosition(), SoundEvents.VILLAGER_NO, SoundSource.NEUTRAL, 1f, 1f);
                case "hmm" -> level.playSound(null, mob.blockPosition(), SoundEvents.VILLAGER_AMBIENT, SoundSource.NEUTRAL, 1f, 0.9f);
            }
        });
    }

    // 1Hz timeout sweep.
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;
        MinecraftServer server = event.getServer();
        // The sweep runs every 20 server ticks, so an expiry can be acted on up to about a second
        // late.
        if (server.getTickCount() % 20 != 0) return;

        Iterator<Map.Entry<UUID, Lock>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Lock> entry = it.next();
            Lock lock = entry.getValue();
            ServerLevel level = server.getLevel(lock.dimension());
            Entity e = level != null ? level.getEntity(entry.getKey()) : null;
            ServerPlayer player = server.getPlayerList().getPlayer(lock.playerId());

            // A dimension that is no longer loaded counts as expired.
            boolean expired = level == null || level.getGameTime() > lock.expiryGameTime();
            // The lock also ends if the entity is unloaded, the player is offline, in another
            // dimension or more than 10 blocks away.
            boolean out = e == null || player == null
                    || player.level() != level
                    || player.distanceToSqr(e) > MAX_DIST_SQR;

            if (expired || out) {
                // If the entity is gone, no gossip is added and no partner is cleared, but the
                // lock is still removed.
                if (e instanceof Mob mob && level != null) {
                    applyFriendship(level, mob, lock);
                    clearIfOurs(mob, lock.playerId());
                }
                // Removal through the iterator is supported by ConcurrentHashMap during iteration.
                it.remove();
            }
        }
    }

    private static void release(ServerLevel level, Mob mob, UUID playerId) {
        // Gossip is added only if this player's lock existed, but the partner is cleared either
        // way. Another player's lock is left in place.
        Lock lock = ACTIVE.get(mob.getUUID());
        if (lock != null && lock.playerId().equals(playerId)) {
            ACTIVE.remove(mob.getUUID());
            applyFriendship(level, mob, lock);
        }
        clearIfOurs(mob, playerId);
    }

    private static void applyFriendship(ServerLevel level, Mob mob, Lock lock) {
        if (!(mob instanceof Villager villager)) return; // friendship = gossip, vanilla villager only
        // Measured from the first start. For example, start 1000 and release 1250 give 250 ticks,
        // which is at least 200, so the bonus applies.
        long duration = level.getGameTime() - lock.startGameTime();
        if (duration >= FRIENDSHIP_MIN_TICKS) {
            villager.getGossips().add(lock.playerId(), GossipType.MINOR_POSITIVE, 2);
        }
    }

    private static void clearIfOurs(Mob mob, UUID playerId) {
        if (mob instanceof Villager v) {
            Player p = v.getTradingPlayer();
            // A villager's trading player is cleared only when it is the releasing player.
            if (p != null && p.getUUID().equals(playerId)) v.setTradingPlayer(null);
        } else if (mob instanceof WakerEntity w) {
            Player p = w.getConversingWith();
            // A Waker's partner is cleared when it is unset or belongs to the releasing player.
            if (p == null || p.getUUID().equals(playerId)) w.setConversingWith(null);
        }
    }
}
