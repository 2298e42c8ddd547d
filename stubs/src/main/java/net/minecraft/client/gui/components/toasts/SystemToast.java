// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui.components.toasts;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;

public class SystemToast implements Toast {
    private final Component title;
    @Nullable private final Component message;

    /**
     * The id is dropped here, whereas the game keeps it as the toast's token.
     */
    public SystemToast(SystemToastId id, Component title, @Nullable Component message) {
        this.title = title;
        this.message = message;
    }

    public static void add(ToastComponent toasts, SystemToastId id, Component title, @Nullable Component message) {
        toasts.addToast(new SystemToast(id, title, message));
    }

    @Override
    public String toString() { return title.getString() + (message != null ? ": " + message.getString() : ""); }

    public static class SystemToastId {
        public static final SystemToastId PERIODIC_NOTIFICATION = new SystemToastId();
    }
}
