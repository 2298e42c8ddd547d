// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.screens.MenuScreens): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

/** The screen factory for each menu type, filled by RegisterMenuScreensEvent. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) throw new IllegalStateException("Duplicate attempt to register a screen: " + type);
    }

    /** Stand-in: the registered factories, by menu type. */
    public static Map<MenuType<?>, ScreenConstructor<?, ?>> getScreenFactories() { return Collections.unmodifiableMap(SCREENS); }

    @Nullable
    public static ScreenConstructor<?, ?> getConstructor(MenuType<?> type) { return SCREENS.get(type); }

    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int containerId, Component title) {
        openScreen(type, mc, containerId, title, null);
    }

    /**
     * What the client does when the server opens a menu: builds the client menu (from the extra data
     * the server wrote, when there is some), makes it the player's open menu and shows its screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends AbstractContainerMenu> void openScreen(MenuType<T> type, Minecraft mc, int containerId,
                                                                   Component title, @Nullable RegistryFriendlyByteBuf extraData) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null || mc.player == null) {
            System.out.println("[WARN] No screen registered for menu type " + type);
            return;
        }
        Inventory inv = mc.player.getInventory();
        T menu = extraData != null && type.getConstructor() instanceof IContainerFactory<?> f
                ? (T) f.create(containerId, inv, extraData)
                : type.create(containerId, inv);
        Screen screen = constructor.create(menu, inv, title);
        mc.player.containerMenu = menu;
        mc.setScreen(screen);
    }

    /** U is bounded by Screen alone here so that implicitly typed lambdas infer; register() keeps the MenuAccess bound. */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory playerInventory, Component title);
    }
}
