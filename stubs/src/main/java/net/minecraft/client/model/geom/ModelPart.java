// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.model.geom;

/** Has no geometry: the stand-in draws no entities. */
public final class ModelPart {
}
