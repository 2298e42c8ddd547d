// Stand-in for Minecraft 1.21.1: plain replacement (trading partner and gossip; no trades or AI); the real game supplies this class.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private final GossipContainer gossips = new GossipContainer();
    /**
     * Always profession none, with no setter; the game's villager can change its data.
     */
    private final VillagerData villagerData = new VillagerData(VillagerProfession.NONE);
    @Nullable private Player tradingPlayer;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public GossipContainer getGossips() { return gossips; }
    public VillagerData getVillagerData() { return villagerData; }

    @Nullable public Player getTradingPlayer() { return tradingPlayer; }
    public void setTradingPlayer(@Nullable Player player) { this.tradingPlayer = player; }
}
