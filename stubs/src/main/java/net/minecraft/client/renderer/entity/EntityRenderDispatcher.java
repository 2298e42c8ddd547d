// Stand-in for Minecraft 1.21.1 (net.minecraft.client.renderer.entity.EntityRenderDispatcher): a plain working replacement; the real game supplies this class.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    private final ItemInHandRenderer itemInHandRenderer;
    private final EntityModelSet entityModels = new EntityModelSet();
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft);
    }

    /** Builds every registered renderer, as the game does when it loads resources at start. */
    public void onResourceManagerReload() {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this, itemInHandRenderer, entityModels));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Stand-in accessor: the renderers built at start, by entity type. */
    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() { return Collections.unmodifiableMap(renderers); }
}
