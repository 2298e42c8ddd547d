// Stand-in for Minecraft 1.21.1 (net.minecraft.client.model.geom.ModelLayerLocation): a plain working replacement; the real game supplies this class.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
    public ResourceLocation getModel() { return model; }
    public String getLayer() { return layer; }
    @Override public String toString() { return model + "#" + layer; }
}
