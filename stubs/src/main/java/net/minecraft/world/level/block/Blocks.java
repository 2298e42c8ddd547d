// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.Blocks): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * The vanilla blocks the stand-in world uses. Blocks are built first and registered at the end of
 * class init, so touching the registries cannot observe half-built fields. Also holds the vanilla
 * block tag contents and plain loot rules.
 */
public class Blocks {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();
    private static final Map<String, Set<Block>> TAGS = new HashMap<>();
    private static final Map<Block, Function<RandomSource, List<ItemStack>>> DROPS = new HashMap<>();

    public static final Block AIR = reg("air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block CAVE_AIR = reg("cave_air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block VOID_AIR = reg("void_air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block STONE = reg("stone", stone(MapColor.STONE, 1.5F));
    public static final Block GRANITE = reg("granite", stone(MapColor.DIRT, 1.5F));
    public static final Block DIORITE = reg("diorite", stone(MapColor.QUARTZ, 1.5F));
    public static final Block ANDESITE = reg("andesite", stone(MapColor.STONE, 1.5F));
    public static final Block DEEPSLATE = reg("deepslate", new Block(Properties.of().mapColor(MapColor.DEEPSLATE).strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops()));
    public static final Block COBBLED_DEEPSLATE = reg("cobbled_deepslate", new Block(Properties.of().mapColor(MapColor.DEEPSLATE).strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops()));
    public static final Block COBBLESTONE = reg("cobblestone", stone(MapColor.STONE, 2.0F));
    public static final Block BEDROCK = reg("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = reg("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = reg("coarse_dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block PODZOL = reg("podzol", new Block(Properties.of().mapColor(MapColor.PODZOL).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block SHORT_GRASS = reg("short_grass", new Block(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollission().instabreak().sound(SoundType.GRASS).noLootTable()));
    public static final Block GRAVEL = reg("gravel", new Block(Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block SAND = reg("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block RED_SAND = reg("red_sand", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(0.5F).sound(SoundType.SAND)));
    public static final Block SANDSTONE = reg("sandstone", stone(MapColor.SAND, 0.8F));
    public static final Block TUFF = reg("tuff", new Block(Properties.of().mapColor(MapColor.COLOR_GRAY).strength(1.5F, 6.0F).sound(SoundType.TUFF).requiresCorrectToolForDrops()));
    public static final Block CALCITE = reg("calcite", new Block(Properties.of().mapColor(MapColor.TERRACOTTA_WHITE).strength(0.75F).sound(SoundType.CALCITE).requiresCorrectToolForDrops()));
    public static final Block BASALT = reg("basalt", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(1.25F, 4.2F).sound(SoundType.BASALT).requiresCorrectToolForDrops()));
    public static final Block SMOOTH_BASALT = reg("smooth_basalt", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(1.25F, 4.2F).sound(SoundType.BASALT).requiresCorrectToolForDrops()));
    public static final Block AMETHYST_BLOCK = reg("amethyst_block", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops()));
    public static final Block DRIPSTONE_BLOCK = reg("dripstone_block", new Block(Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).strength(1.5F, 1.0F).sound(SoundType.DRIPSTONE_BLOCK).requiresCorrectToolForDrops()));
    public static final Block POINTED_DRIPSTONE = reg("pointed_dripstone", new Block(Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).strength(1.5F, 3.0F).sound(SoundType.POINTED_DRIPSTONE).noOcclusion().forceSolidOff()));
    public static final Block MOSS_BLOCK = reg("moss_block", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.1F).sound(SoundType.MOSS)));
    public static final Block CLAY = reg("clay", new Block(Properties.of().mapColor(MapColor.CLAY).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block MUD = reg("mud", new Block(Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).strength(0.5F).sound(SoundType.MUD)));
    public static final Block MAGMA_BLOCK = reg("magma_block", new Block(Properties.of().mapColor(MapColor.NETHER).strength(0.5F).lightLevel(s -> 3).requiresCorrectToolForDrops()));
    public static final Block TERRACOTTA = reg("terracotta", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(1.25F, 4.2F).requiresCorrectToolForDrops()));
    public static final Block WATER = reg("water", new LiquidBlock(Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).noLootTable().liquid()));
    public static final Block LAVA = reg("lava", new LiquidBlock(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().strength(100.0F).lightLevel(s -> 15).noLootTable().liquid()));
    public static final Block TORCH = reg("torch", new Block(Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD)));
    public static final Block WALL_TORCH = reg("wall_torch", new WallTorchBlock(Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD)));
    public static final Block SOUL_TORCH = reg("soul_torch", new Block(Properties.of().noCollission().instabreak().lightLevel(s -> 10).sound(SoundType.WOOD)));
    public static final Block SOUL_WALL_TORCH = reg("soul_wall_torch", new WallTorchBlock(Properties.of().noCollission().instabreak().lightLevel(s -> 10).sound(SoundType.WOOD)));

    public static final Block OAK_LOG = reg("oak_log", log());
    public static final Block SPRUCE_LOG = reg("spruce_log", log());
    public static final Block BIRCH_LOG = reg("birch_log", log());
    public static final Block JUNGLE_LOG = reg("jungle_log", log());
    public static final Block ACACIA_LOG = reg("acacia_log", log());
    public static final Block DARK_OAK_LOG = reg("dark_oak_log", log());
    public static final Block CHERRY_LOG = reg("cherry_log", log());
    public static final Block OAK_LEAVES = reg("oak_leaves", leaves());
    public static final Block SPRUCE_LEAVES = reg("spruce_leaves", leaves());
    public static final Block BIRCH_LEAVES = reg("birch_leaves", leaves());
    public static final Block JUNGLE_LEAVES = reg("jungle_leaves", leaves());
    public static final Block ACACIA_LEAVES = reg("acacia_leaves", leaves());
    public static final Block DARK_OAK_LEAVES = reg("dark_oak_leaves", leaves());
    public static final Block CHERRY_LEAVES = reg("cherry_leaves", leaves());
    public static final Block OAK_SAPLING = reg("oak_sapling", sapling());
    public static final Block SPRUCE_SAPLING = reg("spruce_sapling", sapling());
    public static final Block BIRCH_SAPLING = reg("birch_sapling", sapling());
    public static final Block JUNGLE_SAPLING = reg("jungle_sapling", sapling());
    public static final Block ACACIA_SAPLING = reg("acacia_sapling", sapling());
    public static final Block DARK_OAK_SAPLING = reg("dark_oak_sapling", sapling());
    public static final Block CHERRY_SAPLING = reg("cherry_sapling", sapling());
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    public static final Block OAK_FENCE = reg("oak_fence", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD).forceSolidOn()));
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(Properties.of().mapColor(MapColor.WOOD).strength(3.0F).noOcclusion().sound(SoundType.WOOD)));
    public static final Block OAK_STAIRS = reg("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    public static final Block STONE_BRICKS = reg("stone_bricks", stone(MapColor.STONE, 1.5F));
    public static final Block GLASS = reg("glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block CRAFTING_TABLE = reg("crafting_table", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));
    public static final Block CHEST = reg("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));
    public static final Block FURNACE = reg("furnace", new FurnaceBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5F)
            .lightLevel(s -> s.getValue(FurnaceBlock.LIT) ? 13 : 0)));

    public static final Block COAL_ORE = reg("coal_ore", ore(false));
    public static final Block DEEPSLATE_COAL_ORE = reg("deepslate_coal_ore", ore(true));
    public static final Block IRON_ORE = reg("iron_ore", ore(false));
    public static final Block DEEPSLATE_IRON_ORE = reg("deepslate_iron_ore", ore(true));
    public static final Block COPPER_ORE = reg("copper_ore", ore(false));
    public static final Block DEEPSLATE_COPPER_ORE = reg("deepslate_copper_ore", ore(true));
    public static final Block GOLD_ORE = reg("gold_ore", ore(false));
    public static final Block DEEPSLATE_GOLD_ORE = reg("deepslate_gold_ore", ore(true));
    public static final Block REDSTONE_ORE = reg("redstone_ore", ore(false));
    public static final Block DEEPSLATE_REDSTONE_ORE = reg("deepslate_redstone_ore", ore(true));
    public static final Block EMERALD_ORE = reg("emerald_ore", ore(false));
    public static final Block DEEPSLATE_EMERALD_ORE = reg("deepslate_emerald_ore", ore(true));
    public static final Block LAPIS_ORE = reg("lapis_ore", ore(false));
    public static final Block DEEPSLATE_LAPIS_ORE = reg("deepslate_lapis_ore", ore(true));
    public static final Block DIAMOND_ORE = reg("diamond_ore", ore(false));
    public static final Block DEEPSLATE_DIAMOND_ORE = reg("deepslate_diamond_ore", ore(true));

    static {
        List<Block> logs = List.of(OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, CHERRY_LOG);
        List<Block> leaves = List.of(OAK_LEAVES, SPRUCE_LEAVES, BIRCH_LEAVES, JUNGLE_LEAVES, ACACIA_LEAVES, DARK_OAK_LEAVES, CHERRY_LEAVES);
        List<Block> saplings = List.of(OAK_SAPLING, SPRUCE_SAPLING, BIRCH_SAPLING, JUNGLE_SAPLING, ACACIA_SAPLING, DARK_OAK_SAPLING, CHERRY_SAPLING);
        tag("minecraft:logs", logs);
        tag("minecraft:logs_that_burn", logs);
        tag("minecraft:leaves", leaves);
        tag("minecraft:saplings", saplings);
        tag("minecraft:planks", List.of(OAK_PLANKS));
        tag("minecraft:dirt", List.of(DIRT, GRASS_BLOCK, COARSE_DIRT, PODZOL, MOSS_BLOCK, MUD));
        tag("minecraft:sand", List.of(SAND, RED_SAND));
        tag("minecraft:base_stone_overworld", List.of(STONE, GRANITE, DIORITE, ANDESITE, TUFF, DEEPSLATE));
        tag("minecraft:replaceable", List.of(AIR, CAVE_AIR, VOID_AIR, WATER, LAVA, SHORT_GRASS));
        tag("minecraft:doors", List.of(OAK_DOOR));
        tag("minecraft:wooden_doors", List.of(OAK_DOOR));
        tag("minecraft:stairs", List.of(OAK_STAIRS));
        tag("minecraft:coal_ores", List.of(COAL_ORE, DEEPSLATE_COAL_ORE));
        tag("minecraft:iron_ores", List.of(IRON_ORE, DEEPSLATE_IRON_ORE));
        tag("minecraft:copper_ores", List.of(COPPER_ORE, DEEPSLATE_COPPER_ORE));
        tag("minecraft:gold_ores", List.of(GOLD_ORE, DEEPSLATE_GOLD_ORE));
        tag("minecraft:redstone_ores", List.of(REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE));
        tag("minecraft:emerald_ores", List.of(EMERALD_ORE, DEEPSLATE_EMERALD_ORE));
        tag("minecraft:lapis_ores", List.of(LAPIS_ORE, DEEPSLATE_LAPIS_ORE));
        tag("minecraft:diamond_ores", List.of(DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE));
        List<Block> ores = new ArrayList<>();
        for (String t : List.of("coal", "iron", "copper", "gold", "redstone", "emerald", "lapis", "diamond")) {
            ores.addAll(TAGS.get("minecraft:" + t + "_ores"));
            tag("c:ores/" + t, TAGS.get("minecraft:" + t + "_ores"));
        }
        tag("c:ores", ores);
        tag("c:ores_in_ground/stone", List.of(COAL_ORE, IRON_ORE, COPPER_ORE, GOLD_ORE, REDSTONE_ORE, EMERALD_ORE, LAPIS_ORE, DIAMOND_ORE));
        tag("c:ores_in_ground/deepslate", List.of(DEEPSLATE_COAL_ORE, DEEPSLATE_IRON_ORE, DEEPSLATE_COPPER_ORE, DEEPSLATE_GOLD_ORE,
                DEEPSLATE_REDSTONE_ORE, DEEPSLATE_EMERALD_ORE, DEEPSLATE_LAPIS_ORE, DEEPSLATE_DIAMOND_ORE));
        tag("minecraft:mineable/pickaxe", List.of(STONE, GRANITE, DIORITE, ANDESITE, DEEPSLATE, COBBLED_DEEPSLATE, COBBLESTONE,
                SANDSTONE, TUFF, CALCITE, BASALT, SMOOTH_BASALT, AMETHYST_BLOCK, DRIPSTONE_BLOCK, POINTED_DRIPSTONE, MAGMA_BLOCK,
                TERRACOTTA, STONE_BRICKS, FURNACE));
        TAGS.get("minecraft:mineable/pickaxe").addAll(ores);
        tag("minecraft:mineable/axe", logs);
        TAGS.get("minecraft:mineable/axe").addAll(List.of(OAK_PLANKS, OAK_FENCE, OAK_DOOR, OAK_STAIRS, CRAFTING_TABLE, CHEST));
        tag("minecraft:mineable/shovel", List.of(DIRT, GRASS_BLOCK, COARSE_DIRT, PODZOL, GRAVEL, SAND, RED_SAND, CLAY, MUD));

        drop(STONE, "cobblestone", 1, 1);
        drop(DEEPSLATE, "cobbled_deepslate", 1, 1);
        drop(GRASS_BLOCK, "dirt", 1, 1);
        drop(WALL_TORCH, "torch", 1, 1);
        drop(SOUL_WALL_TORCH, "soul_torch", 1, 1);
        drop(GLASS, null, 0, 0);
        drop(CLAY, "clay_ball", 4, 4);
        for (Block ore : ores) {
            String path = idOf(ore).replace("deepslate_", "").replace("_ore", "");
            switch (path) {
                case "coal" -> drop(ore, "coal", 1, 1);
                case "iron" -> drop(ore, "raw_iron", 1, 1);
                case "gold" -> drop(ore, "raw_gold", 1, 1);
                case "copper" -> drop(ore, "raw_copper", 2, 5);
                case "redstone" -> drop(ore, "redstone", 4, 5);
                case "lapis" -> drop(ore, "lapis_lazuli", 4, 9);
                case "emerald" -> drop(ore, "emerald", 1, 1);
                case "diamond" -> drop(ore, "diamond", 1, 1);
                default -> { }
            }
        }
        for (int i = 0; i < leaves.size(); i++) {
            Block sapling = saplings.get(i);
            DROPS.put(leaves.get(i), r -> {
                List<ItemStack> out = new ArrayList<>();
                if (r.nextInt(20) == 0) out.add(new ItemStack(sapling));
                if (r.nextInt(50) == 0) out.add(new ItemStack(Items.STICK, 1 + r.nextInt(2)));
                return out;
            });
        }

        TAGS.forEach((id, set) -> TagKey.create(Registries.BLOCK, ResourceLocation.parse(id)).members().addAll(set));
        // Registered last: see the class comment.
        BY_ID.forEach((id, block) -> Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block));
    }

    private static Block reg(String id, Block block) {
        BY_ID.put(id, block);
        return block;
    }
    private static Block stone(MapColor color, float strength) {
        return new Block(Properties.of().mapColor(color).strength(strength, 6.0F).requiresCorrectToolForDrops());
    }
    private static Block log() { return new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)); }
    private static Block leaves() {
        return new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion());
    }
    private static Block sapling() {
        return new Block(Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().sound(SoundType.GRASS));
    }
    private static Block ore(boolean deepslate) {
        return deepslate
                ? new Block(Properties.of().mapColor(MapColor.DEEPSLATE).strength(4.5F, 3.0F).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops())
                : new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F, 3.0F).requiresCorrectToolForDrops());
    }
    private static void tag(String id, java.util.Collection<Block> blocks) { TAGS.computeIfAbsent(id, k -> new HashSet<>()).addAll(blocks); }

    /** The vanilla block tag contents by tag id; also copied into each TagKey's member set. */
    public static Map<String, Set<Block>> vanillaBlockTags() { return Collections.unmodifiableMap(TAGS); }
    private static void drop(Block block, String itemId, int min, int max) {
        DROPS.put(block, r -> itemId == null ? List.of()
                : List.of(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(itemId)), min + r.nextInt(max - min + 1))));
    }

    /** The vanilla path of a Blocks entry (usable before registration), or null. */
    public static String idOf(Block block) {
        for (var e : BY_ID.entrySet()) if (e.getValue() == block) return e.getKey();
        return null;
    }
    /** Vanilla blocks in registration order, with their paths. */
    public static Map<String, Block> vanillaBlocks() { return Collections.unmodifiableMap(BY_ID); }

    /** Whether the block is in the vanilla/common tag with this id (the stand-in's tag data). */
    public static boolean isInTag(Block block, TagKey<Block> tag) {
        if (tag.contains(block)) return true;
        Set<Block> set = TAGS.get(tag.location().toString());
        return set != null && set.contains(block);
    }
    /** The loot of breaking this state: the table above, else the block's own item. */
    public static List<ItemStack> dropsFor(BlockState state, RandomSource random) {
        Block b = state.getBlock();
        var rule = DROPS.get(b);
        if (rule != null) return rule.apply(random);
        if (b.properties().hasNoLootTable()) return List.of();
        ItemStack self = new ItemStack(b.asItem());
        return self.isEmpty() ? List.of() : List.of(self);
    }
}
