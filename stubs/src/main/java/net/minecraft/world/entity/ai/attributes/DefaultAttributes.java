// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * An unlisted type gets basic living attributes here, where the game's lookup gives null.
 */
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.PLAYER, Player.createAttributes().build(),
            EntityType.VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build(),
            EntityType.ZOMBIE, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.23).build()));

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }

    /** Stand-in hook: the live map; the host fires {@code new EntityAttributeCreationEvent(DefaultAttributes.modSuppliers())}. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> modSuppliers() { return SUPPLIERS; }
}
