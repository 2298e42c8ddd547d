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

    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> COLORED_BLOCKS = key("colored_blocks");
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = key("redstone_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");
    public static final ResourceKey<CreativeModeTab> OP_BLOCKS = key("op_blocks");

    static {
        for (ResourceKey<CreativeModeTab> k : KEYS) {
            String path = k.location().getPath();
            Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, k,
                    CreativeModeTab.builder().title(Component.translatable("itemGroup." + path)).build());
        }
    }

    private static ResourceKey<CreativeModeTab> key(String name) {
        ResourceKey<CreativeModeTab> k = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        KEYS.add(k);
        return k;
    }

    /** The vanilla tab keys, in display order. */
    public static List<ResourceKey<CreativeModeTab>> tabKeys() { return List.copyOf(KEYS); }

    public static List<CreativeModeTab> allTabs() {
        List<CreativeModeTab> out = new ArrayList<>();
        for (ResourceKey<CreativeModeTab> k : KEYS) out.add(BuiltInRegistries.CREATIVE_MODE_TAB.get(k));
        return out;
    }
}
