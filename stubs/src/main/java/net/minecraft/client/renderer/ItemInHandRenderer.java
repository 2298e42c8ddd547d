// Stand-in for Minecraft 1.21.1 (net.minecraft.client.renderer.ItemInHandRenderer): a plain working replacement; the real game supplies this class.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class ItemInHandRenderer {
    private final Minecraft minecraft;

    public ItemInHandRenderer(Minecraft minecraft) { this.minecraft = minecraft; }
}
