// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.CreativeModeTabs): a plain working replacement; the real game supplies this class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    private static final List<ResourceKey<CreativeModeTab>> KEYS = new ArrayList<>();

    /**
     * Only these two vanilla tabs exist in this stub; the game also has building blocks, combat,
     * food and its other tabs.
     */
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");

    private static ResourceKey<CreativeModeTab> key(String name) {
        ResourceKey<CreativeModeTab> k = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        KEYS.add(k);
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, k, CreativeModeTab.builder().title(Component.translatable("itemGroup." + name)).build());
        return k;
    }

    /** The vanilla tab keys, in display order. */
    public static List<ResourceKey<CreativeModeTab>> tabKeys() { return List.copyOf(KEYS); }
}
