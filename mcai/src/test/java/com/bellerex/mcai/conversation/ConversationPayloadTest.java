/*
 * Checks the server side of the conversation payloads sent by ConversationLock. begin and end lock
 * a villager or Freddy into talking with the player, sendBind names a villager, and sendEmote
 * plays sounds and particles. Each test gets a fresh villager at 30 65 30 with the player 2 blocks
 * away; afterwards the lock is ended and the villager discarded, so no lock carries over. A held
 * lock shows as the villager's trading player, and friendship is read as the player's
 * MINOR_POSITIVE gossip on the villager.
 */
package com.bellerex.mcai.conversation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.client.CharacterTarget;
import com.bellerex.mcai.client.ConversationLock;
import com.bellerex.mcai.entity.WakerEntity;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The lock, bind and emote payloads the client sends through PacketDistributor.sendToServer. */
class ConversationPayloadTest {
    private static Main game;
    /**
     * Rebuilt for each test in summonVillager.
     */
    private Villager villager;
    private CharacterTarget target;

    @BeforeAll
    static void boot() { game = TestGame.boot(); }

    @BeforeEach
    void summonVillager() {
        TestGame.run(1, "/summon minecraft:villager 30 65 30", "/tp AshPlayer01 32 65 30");
        // A box around 30 65 30 picks out the villager just summoned.
        villager = game.server.overworld().getEntitiesOfClass(Villager.class, new AABB(29, 64, 29, 31, 66, 31)).get(0);
        target = CharacterTarget.forVillager(villager);
    }

    @AfterEach
    void cleanUp() {
        ConversationLock.end(target);
        villager.discard();
        TestGame.run(1, "/tp AshPlayer01 0 65 0");
    }

    private int friendship() {
        // Sums only MINOR_POSITIVE gossip about this player; 0 means nothing was gained.
        return villager.getGossips().getReputation(game.player.getUUID(), type -> type == GossipType.MINOR_POSITIVE);
    }

    @Test
    void longTalkWithAVillagerBefriendsIt() {
        // The villager is sent walking first, so the check below shows that beginning the lock
        // stops its navigation.
        villager.getNavigation().moveTo(20, 65, 30, 0.5);
        ConversationLock.begin(target);
        assertSame(game.player, villager.getTradingPlayer());
        assertTrue(villager.getNavigation().isDone());
        // 200 ticks of talk are enough for friendship, while the 100-tick talk in the next test
        // earns nothing.
        TestGame.run(200);
        ConversationLock.end(target);
        assertNull(villager.getTradingPlayer());
        assertTrue(friendship() > 0);
    }

    @Test
    void lockIsRefusedFarAwayOrWhenBusyAndShortTalksGiveNothing() {
        // At x 41 the player is 11 blocks from the villager, and begin must leave it without a
        // trading player.
        TestGame.run(1, "/tp AshPlayer01 41 65 30");
        ConversationLock.begin(target);
        assertNull(villager.getTradingPlayer());

        // Back at 2 blocks the lock takes hold, but 100 ticks are too short to raise friendship.
        TestGame.run(1, "/tp AshPlayer01 32 65 30");
        ConversationLock.begin(target);
        TestGame.run(100);
        ConversationLock.end(target);
        assertEquals(0, friendship());

        // A villager already trading with another player must keep that player when begin is
        // called.
        ServerPlayer other = new ServerPlayer(game.server, game.server.overworld(), new GameProfile(UUID.randomUUID(), "Other"), ClientInformation.createDefault());
        villager.setTradingPlayer(other);
        ConversationLock.begin(target);
        assertSame(other, villager.getTradingPlayer());
        villager.setTradingPlayer(null);
    }

    @Test
    void freddyGetsAndLosesHisConversationPartner() {
        TestGame.run(1, "/freddy");
        List<? extends WakerEntity> wakers = game.server.overworld().getEntities(MinecraftAIMod.WAKER.get(), e -> true);
        // Takes the last waker in the list as the one /freddy just made.
        WakerEntity freddy = wakers.get(wakers.size() - 1);
        CharacterTarget freddyTarget = new CharacterTarget("first_waker", "Freddy", freddy.getUUID().toString(), "wanderer");
        ConversationLock.begin(freddyTarget);
        assertSame(game.player, freddy.getConversingWith());
        ConversationLock.end(freddyTarget);
        assertNull(freddy.getConversingWith());
        freddy.discard();
    }

    @Test
    void sweepEndsLocksOutOfRangeOrAfterTwoMinutes() {
        ConversationLock.begin(target);
        // At x 45 the player is 15 blocks away, and within 21 ticks the lock is gone.
        TestGame.run(21, "/tp AshPlayer01 45 65 30");
        assertNull(villager.getTradingPlayer());

        TestGame.run(1, "/tp AshPlayer01 32 65 30");
        ConversationLock.begin(target);
        // 2380 ticks after begin the lock still holds; 60 more ticks pass 2400, which is two
        // minutes at 20 ticks a second, and the lock is ended.
        TestGame.run(2380);
        assertSame(game.player, villager.getTradingPlayer());
        TestGame.run(60);
        assertNull(villager.getTradingPlayer());
    }

    @Test
    void bindNamesAVillagerWithinRange() {
        // Binding in range names the villager, shows the name, marks it persistent and tags it
        // mcai_waker.
        ConversationLock.sendBind(target, "Farmer Joe");
        assertEquals("Farmer Joe", villager.getCustomName().getString());
        assertTrue(villager.isCustomNameVisible() && villager.isPersistenceRequired());
        assertTrue(villager.getTags().contains("mcai_waker"));

        // From 15 blocks away the bind is ignored and the old name stays.
        TestGame.run(1, "/tp AshPlayer01 45 65 30");
        ConversationLock.sendBind(target, "Stranger");
        assertEquals("Farmer Joe", villager.getCustomName().getString());
    }

    @Test
    void emotesPlayTheirSoundAndParticles() {
        String happy = emote("happy");
        assertTrue(happy.contains("[SOUND] minecraft:entity.villager.yes") && happy.contains("[PARTICLE] minecraft:heart x3"), happy);
        String celebrate = emote("celebrate");
        assertTrue(celebrate.contains("[SOUND] minecraft:entity.villager.celebrate") && celebrate.contains("[PARTICLE] minecraft:happy_villager x8"), celebrate);
        assertTrue(emote("no").contains("[SOUND] minecraft:entity.villager.no"));
        String hmm = emote("hmm");
        assertTrue(hmm.contains("[SOUND] minecraft:entity.villager.ambient") && !hmm.contains("[PARTICLE]"), hmm);
        // The word dance must produce no sound.
        assertFalse(emote("dance").contains("[SOUND]"));
    }

    private String emote(String word) {
        // Captures the [SOUND] and [PARTICLE] lines printed while the emote payload is handled.
        return TestGame.capture(() -> ConversationLock.sendEmote(target, word));
    }
}
