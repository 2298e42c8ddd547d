// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.Items): a plain working replacement; the real game supplies this class.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;

/** A block item for each vanilla block (wall torches have none), plus the loose items the mod and the loot use. */
public class Items {
    private static final Map<String, Item> BY_ID = new LinkedHashMap<>();

    static {
        Blocks.vanillaBlocks().forEach((id, b) -> {
            if (!(b instanceof WallTorchBlock)) BY_ID.put(id, new BlockItem(b, new Item.Properties()));
        });
    }

    public static final Item AIR = Item.byBlock(Blocks.AIR);
    public static final Item COBBLESTONE = Item.byBlock(Blocks.COBBLESTONE);
    public static final Item COBBLED_DEEPSLATE = Item.byBlock(Blocks.COBBLED_DEEPSLATE);
    public static final Item SAND = Item.byBlock(Blocks.SAND);
    public static final Item GLASS = Item.byBlock(Blocks.GLASS);
    public static final Item STONE_BRICKS = Item.byBlock(Blocks.STONE_BRICKS);
    public static final Item TORCH = Item.byBlock(Blocks.TORCH);

    /**
     * Only these loose items exist in this stub, so any other vanilla item id is missing from the
     * registry, unlike in the game.
     */
    public static final Item COAL = item("coal", 64);
    public static final Item CHARCOAL = item("charcoal", 64);
    public static final Item RAW_IRON = item("raw_iron", 64);
    public static final Item STICK = item("stick", 64);
    public static final Item WOODEN_AXE = item("wooden_axe", 1);
    public static final Item WOODEN_PICKAXE = item("wooden_pickaxe", 1);
    public static final Item IRON_AXE = item("iron_axe", 1);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", 1);

    static {
        // This stub fills the item log tag from the block log tag; the game loads item tags from
        // data packs.
        BlockTags.LOGS.members().forEach(b -> ItemTags.LOGS.members().add(Item.byBlock(b)));
        BY_ID.forEach((id, item) -> Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item));
    }

    private static Item item(String id, int stack) {
        Item item = new Item(new Item.Properties().stacksTo(stack));
        BY_ID.put(id, item);
        return item;
    }
}
