// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui.components.toasts;

public class ToastComponent {
    public void addToast(Toast toast) { System.out.println("[TOAST] " + toast); }
}
