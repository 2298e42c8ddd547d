// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.components.toasts.Toast): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui.components.toasts;

public interface Toast {
    Object NO_TOKEN = new Object();

    default Object getToken() { return NO_TOKEN; }

    /** Stand-in: the line printed when the toast is shown. */
    String describe();
}
