// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
