// Stand-in for Minecraft 1.21.1 (net.minecraft.client.renderer.entity.RenderLayerParent): a plain working replacement; the real game supplies this class.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    M getModel();

    ResourceLocation getTextureLocation(T entity);
}
