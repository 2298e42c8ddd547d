// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui.components.toasts;

/** The stand-in shows a toast by printing its toString(). */
public interface Toast {
}
