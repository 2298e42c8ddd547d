// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.npc.Villager): a plain replacement (trading partner, gossip, profession; no trades or AI); the real game supplies this class.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private final GossipContainer gossips = new GossipContainer();
    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    @Nullable private Player tradingPlayer;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public Villager(EntityType<? extends Villager> type, Level level, VillagerType villagerType) {
        this(type, level);
        this.villagerData = villagerData.setType(villagerType);
    }

    public GossipContainer getGossips() { return gossips; }
    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData data) { this.villagerData = data; }

    @Nullable public Player getTradingPlayer() { return tradingPlayer; }
    public void setTradingPlayer(@Nullable Player player) { this.tradingPlayer = player; }
    public boolean isTrading() { return tradingPlayer != null; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag data = new CompoundTag();
        data.putString("profession", "minecraft:" + villagerData.getProfession().name());
        data.putString("type", "minecraft:" + villagerData.getType());
        data.putInt("level", villagerData.getLevel());
        tag.put("VillagerData", data);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData")) {
            CompoundTag data = tag.getCompound("VillagerData");
            String prof = data.getString("profession");
            String type = data.getString("type");
            villagerData = new VillagerData(new VillagerType(type.substring(type.indexOf(':') + 1)),
                    new VillagerProfession(prof.substring(prof.indexOf(':') + 1)), data.getInt("level"));
        }
    }
}
