// Stand-in for Minecraft 1.21.1 (net.minecraft.tags.ItemTags): a plain working replacement; the real game supplies this class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> LOGS_THAT_BURN = create("logs_that_burn");
    public static final TagKey<Item> LEAVES = create("leaves");
    public static final TagKey<Item> PLANKS = create("planks");
    public static final TagKey<Item> SAPLINGS = create("saplings");
    public static final TagKey<Item> COALS = create("coals");
    public static final TagKey<Item> STONE_TOOL_MATERIALS = create("stone_tool_materials");

    private ItemTags() {}

    public static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
