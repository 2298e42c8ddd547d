// Stand-in for Minecraft 1.21.1 (net.minecraft.client.model.geom.ModelLayers): a plain working replacement; the real game supplies this class.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = register("player");
    public static final ModelLayerLocation PLAYER_SLIM = register("player_slim");
    public static final ModelLayerLocation VILLAGER = register("villager");
    public static final ModelLayerLocation ZOMBIE = register("zombie");

    private static ModelLayerLocation register(String path) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(path), "main");
    }
}
