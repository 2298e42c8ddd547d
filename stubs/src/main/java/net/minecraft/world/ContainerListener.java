// Stand-in for Minecraft 1.21.1 (net.minecraft.world.ContainerListener): a plain working replacement; the real game supplies this class.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
