// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.Items): a plain working replacement; the real game supplies this class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The vanilla items: a block item for each vanilla block that has one, plus the loose items the
 * mod and the world use. Registered at the end of class init (see Blocks). Also holds the
 * vanilla item tag contents; a block item is also in an item tag when its block is in the block
 * tag of the same id.
 */
public class Items {
    private static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    private static final Map<String, Set<Item>> TAGS = new HashMap<>();

    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item COBBLED_DEEPSLATE = block(Blocks.COBBLED_DEEPSLATE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item GRAVEL = block(Blocks.GRAVEL);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item STONE_BRICKS = block(Blocks.STONE_BRICKS);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item OAK_DOOR = block(Blocks.OAK_DOOR);
    public static final Item IRON_ORE = block(Blocks.IRON_ORE);
    public static final Item COAL_ORE = block(Blocks.COAL_ORE);

    public static final Item COAL = item("coal", 64);
    public static final Item CHARCOAL = item("charcoal", 64);
    public static final Item RAW_IRON = item("raw_iron", 64);
    public static final Item RAW_GOLD = item("raw_gold", 64);
    public static final Item RAW_COPPER = item("raw_copper", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item GOLD_INGOT = item("gold_ingot", 64);
    public static final Item COPPER_INGOT = item("copper_ingot", 64);
    public static final Item DIAMOND = item("diamond", 64);
    public static final Item EMERALD = item("emerald", 64);
    public static final Item REDSTONE = item("redstone", 64);
    public static final Item LAPIS_LAZULI = item("lapis_lazuli", 64);
    public static final Item CLAY_BALL = item("clay_ball", 64);
    public static final Item STICK = item("stick", 64);
    public static final Item APPLE = item("apple", 64);
    public static final Item BREAD = item("bread", 64);
    public static final Item WOODEN_AXE = item("wooden_axe", 1);
    public static final Item WOODEN_PICKAXE = item("wooden_pickaxe", 1);
    public static final Item STONE_AXE = item("stone_axe", 1);
    public static final Item STONE_PICKAXE = item("stone_pickaxe", 1);
    public static final Item IRON_AXE = item("iron_axe", 1);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", 1);
    public static final Item IRON_SWORD = item("iron_sword", 1);
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1);

    static {
        // A block item for every other vanilla block that has an item form.
        Set<String> noItem = Set.of("cave_air", "void_air", "water", "lava", "wall_torch", "soul_wall_torch");
        Blocks.vanillaBlocks().forEach((id, b) -> {
            if (!noItem.contains(id) && !Item.BY_BLOCK.containsKey(b)) block(b);
        });
        tag("minecraft:coals", List.of(COAL, CHARCOAL));
        tag("minecraft:pickaxes", List.of(WOODEN_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE));
        tag("minecraft:axes", List.of(WOODEN_AXE, STONE_AXE, IRON_AXE));
        tag("c:raw_materials", List.of(RAW_IRON, RAW_GOLD, RAW_COPPER));
        tag("c:gems", List.of(DIAMOND, EMERALD, LAPIS_LAZULI));
        tag("c:ingots", List.of(IRON_INGOT, GOLD_INGOT, COPPER_INGOT));
        tag("c:tools", List.of(WOODEN_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE, WOODEN_AXE, STONE_AXE, IRON_AXE, IRON_SWORD));

        // Item tags: the explicit ones, plus each vanilla block tag's block items under the same id.
        Blocks.vanillaBlockTags().forEach((id, blocks) -> {
            for (Block b : blocks) if (Item.BY_BLOCK.containsKey(b)) TAGS.computeIfAbsent(id, k -> new HashSet<>()).add(Item.BY_BLOCK.get(b));
        });
        TAGS.forEach((id, set) -> TagKey.create(net.minecraft.core.registries.Registries.ITEM, ResourceLocation.parse(id)).members().addAll(set));
        BY_ID.forEach((id, item) -> Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item));
    }

    private static Item block(Block b) {
        Item item = new BlockItem(b, new Item.Properties());
        BY_ID.put(Blocks.idOf(b), item);
        return item;
    }
    private static Item item(String id, int stack) {
        Item item = new Item(new Item.Properties().stacksTo(stack));
        BY_ID.put(id, item);
        return item;
    }
    private static void tag(String id, List<Item> items) { TAGS.computeIfAbsent(id, k -> new HashSet<>()).addAll(items); }

    /** Whether the item is in the vanilla/common item tag with this id (the stand-in's tag data). */
    public static boolean isInTag(Item item, TagKey<Item> tag) {
        if (tag.contains(item)) return true;
        String id = tag.location().toString();
        Set<Item> set = TAGS.get(id);
        if (set != null && set.contains(item)) return true;
        return item instanceof BlockItem bi
                && Blocks.isInTag(bi.getBlock(), TagKey.create(net.minecraft.core.registries.Registries.BLOCK, tag.location()));
    }
}
