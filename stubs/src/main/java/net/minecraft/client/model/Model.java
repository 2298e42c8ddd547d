// Stand-in for Minecraft 1.21.1 (net.minecraft.client.model.Model): a plain working replacement; the real game supplies this class.
package net.minecraft.client.model;

public abstract class Model {
}
