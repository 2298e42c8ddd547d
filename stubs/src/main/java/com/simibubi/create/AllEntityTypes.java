// Stand-in for the Create mod's API (6.0): plain replacement; Create supplies this class.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Registers create:seat when this class loads (call register() to load it). */
public final class AllEntityTypes {
    public static final EntityType<SeatEntity> SEAT = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("create", "seat"),
            EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC).sized(0.25F, 0.35F).build("seat"));

    private AllEntityTypes() {}

    public static void register() {}
}
