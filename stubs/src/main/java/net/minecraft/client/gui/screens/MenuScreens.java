// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuScreens {
    /** Stand-in: the vanilla chest screen, then what RegisterMenuScreensEvent adds. */
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    static {
        SCREENS.put(MenuType.GENERIC_9x3, (ScreenConstructor<ChestMenu, ContainerScreen>) ContainerScreen::new);
    }

    /** The server opened a menu: builds the client menu (from the server's extra data if any) and shows its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends AbstractContainerMenu> void openScreen(MenuType<T> type, Minecraft mc, int containerId,
                                                                   Component title, @Nullable RegistryFriendlyByteBuf extraData) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) {
            System.out.println("[WARN] No screen registered for menu type " + type);
            return;
        }
        Inventory inv = mc.player.getInventory();
        T menu = extraData != null && type.getConstructor() instanceof IContainerFactory<?> f
                ? (T) f.create(containerId, inv, extraData)
                : type.create(containerId, inv);
        mc.player.containerMenu = menu;
        mc.setScreen(constructor.create(menu, inv, title));
        System.out.println("[SCREEN] Opened " + title.getString());
    }

    /** U is bounded by Screen alone so that implicitly typed lambdas infer; the event keeps the MenuAccess bound. */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory playerInventory, Component title);
    }
}
