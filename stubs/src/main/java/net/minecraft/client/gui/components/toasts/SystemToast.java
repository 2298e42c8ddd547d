// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.components.toasts.SystemToast): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui.components.toasts;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;

public class SystemToast implements Toast {
    private final SystemToastId id;
    private Component title;
    @Nullable private Component message;

    public SystemToast(SystemToastId id, Component title, @Nullable Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public static void add(ToastComponent toasts, SystemToastId id, Component title, @Nullable Component message) {
        toasts.addToast(new SystemToast(id, title, message));
    }

    public static void addOrUpdate(ToastComponent toasts, SystemToastId id, Component title, @Nullable Component message) {
        SystemToast existing = toasts.getToast(SystemToast.class, id);
        if (existing == null) {
            add(toasts, id, title, message);
        } else {
            existing.reset(title, message);
            System.out.println("[TOAST] " + existing.describe());
        }
    }

    public void reset(Component title, @Nullable Component message) {
        this.title = title;
        this.message = message;
    }

    public Component getTitle() { return title; }
    @Nullable public Component getMessage() { return message; }

    @Override
    public SystemToastId getToken() { return id; }

    @Override
    public String describe() {
        return title.getString() + (message != null ? ": " + message.getString() : "");
    }

    public static class SystemToastId {
        public static final SystemToastId NARRATOR_TOGGLE = new SystemToastId();
        public static final SystemToastId WORLD_BACKUP = new SystemToastId();
        public static final SystemToastId PACK_LOAD_FAILURE = new SystemToastId();
        public static final SystemToastId WORLD_ACCESS_FAILURE = new SystemToastId();
        public static final SystemToastId PACK_COPY_FAILURE = new SystemToastId();
        public static final SystemToastId PERIODIC_NOTIFICATION = new SystemToastId();
        public static final SystemToastId UNSECURE_SERVER_WARNING = new SystemToastId(10000L);
        public static final SystemToastId CHUNK_LOAD_FAILURE = new SystemToastId();
        public static final SystemToastId CHUNK_SAVE_FAILURE = new SystemToastId();

        final long displayTime;

        public SystemToastId(long displayTime) { this.displayTime = displayTime; }

        public SystemToastId() { this(5000L); }
    }
}
