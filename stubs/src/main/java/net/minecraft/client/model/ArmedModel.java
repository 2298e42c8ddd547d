// Stand-in for Minecraft 1.21.1 (net.minecraft.client.model.ArmedModel): a plain working replacement; the real game supplies this class.
package net.minecraft.client.model;

public interface ArmedModel {
}
