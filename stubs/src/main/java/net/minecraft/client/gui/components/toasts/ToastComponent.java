// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.components.toasts.ToastComponent): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;

/** Shows toasts by printing them: `[TOAST] title: text`. Keeps the ones shown, in order. */
public class ToastComponent {
    private final List<Toast> shown = Collections.synchronizedList(new ArrayList<>());

    public void addToast(Toast toast) {
        shown.add(toast);
        System.out.println("[TOAST] " + toast.describe());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Toast> T getToast(Class<? extends T> type, Object token) {
        synchronized (shown) {
            for (Toast t : shown) if (type.isInstance(t) && token.equals(t.getToken())) return (T) t;
        }
        return null;
    }

    public List<Toast> shown() {
        synchronized (shown) { return List.copyOf(shown); }
    }

    public void clear() { shown.clear(); }
}
