// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.attributes.DefaultAttributes): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> MOD_SUPPLIERS = new HashMap<>();
    private static boolean vanillaAdded;

    private static synchronized Map<EntityType<?>, AttributeSupplier> suppliers() {
        if (!vanillaAdded) {
            vanillaAdded = true;
            SUPPLIERS.putIfAbsent(EntityType.PLAYER, Player.createAttributes().build());
            SUPPLIERS.putIfAbsent(EntityType.VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).add(Attributes.FOLLOW_RANGE, 48.0).build());
            SUPPLIERS.putIfAbsent(EntityType.ZOMBIE, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.FOLLOW_RANGE, 35.0).build());
        }
        return SUPPLIERS;
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = MOD_SUPPLIERS.get(type);
        if (s == null) s = suppliers().get(type);
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }

    public static boolean hasSupplier(EntityType<?> type) { return MOD_SUPPLIERS.containsKey(type) || suppliers().containsKey(type); }

    /**
     * Stand-in hook: the live map of suppliers mods give. The host fires
     * {@code new EntityAttributeCreationEvent(DefaultAttributes.modSuppliers())} so the event's puts land here.
     */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> modSuppliers() { return MOD_SUPPLIERS; }
}
