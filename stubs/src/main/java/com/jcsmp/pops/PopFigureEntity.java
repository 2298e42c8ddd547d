// Stand-in for the JCSMP Pops mod (jcsmp_pops:pop_figure): plain replacement; that mod supplies this entity.
package com.jcsmp.pops;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/** A pop figure: an entity that sits where it is put. Registers jcsmp_pops:pop_figure when this class loads. */
public class PopFigureEntity extends Entity {
    public static final EntityType<PopFigureEntity> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("jcsmp_pops", "pop_figure"),
            EntityType.Builder.<PopFigureEntity>of(PopFigureEntity::new, MobCategory.MISC).sized(0.5F, 0.9F).build("pop_figure"));

    public PopFigureEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static void register() {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}
}
