// Stand-in for Minecraft 1.21.1 (net.minecraft.client.renderer.entity.EntityRenderer): a plain working replacement; the real game supplies this class.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Renderers are built and kept; the stand-in draws no entities. */
public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    public float getShadowRadius() { return shadowRadius; }
}
