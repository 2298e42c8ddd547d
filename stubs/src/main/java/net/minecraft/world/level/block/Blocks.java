// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.Blocks): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * The vanilla blocks the mod and the stand-in world use, their tag contents and plain loot.
 * Registered at the end of class init, so the registries never see half-built fields.
 */
public class Blocks {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();
    private static final Map<Block, Function<RandomSource, List<ItemStack>>> DROPS = new HashMap<>();

    public static final Block AIR = reg("air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block STONE = block("stone", 1.5F, SoundType.STONE);
    public static final Block DEEPSLATE = block("deepslate", 3.0F, SoundType.STONE);
    public static final Block COBBLED_DEEPSLATE = block("cobbled_deepslate", 3.5F, SoundType.STONE);
    public static final Block COBBLESTONE = block("cobblestone", 2.0F, SoundType.STONE);
    public static final Block BEDROCK = reg("bedrock", new Block(Properties.of().strength(-1.0F).noLootTable()));
    public static final Block GRASS_BLOCK = block("grass_block", 0.6F, SoundType.GRASS);
    public static final Block DIRT = block("dirt", 0.5F, SoundType.GRAVEL);
    public static final Block GRAVEL = block("gravel", 0.6F, SoundType.GRAVEL);
    public static final Block SAND = block("sand", 0.5F, SoundType.SAND);
    public static final Block RED_SAND = block("red_sand", 0.5F, SoundType.SAND);
    public static final Block SANDSTONE = block("sandstone", 0.8F, SoundType.STONE);
    public static final Block TUFF = block("tuff", 1.5F, SoundType.STONE);
    public static final Block CALCITE = block("calcite", 0.75F, SoundType.STONE);
    public static final Block BASALT = block("basalt", 1.25F, SoundType.STONE);
    public static final Block SMOOTH_BASALT = block("smooth_basalt", 1.25F, SoundType.STONE);
    public static final Block AMETHYST_BLOCK = block("amethyst_block", 1.5F, SoundType.STONE);
    public static final Block DRIPSTONE_BLOCK = block("dripstone_block", 1.5F, SoundType.STONE);
    public static final Block POINTED_DRIPSTONE = block("pointed_dripstone", 1.5F, SoundType.STONE);
    public static final Block MOSS_BLOCK = block("moss_block", 0.1F, SoundType.GRASS);
    public static final Block CLAY = block("clay", 0.6F, SoundType.GRAVEL);
    public static final Block MUD = block("mud", 0.5F, SoundType.GRAVEL);
    public static final Block MAGMA_BLOCK = block("magma_block", 0.5F, SoundType.STONE);
    public static final Block TERRACOTTA = block("terracotta", 1.25F, SoundType.STONE);
    /**
     * A plain Block, not the game's TorchBlock, so it needs no support and never drops off.
     */
    public static final Block TORCH = reg("torch", new Block(torch(14)));
    public static final Block WALL_TORCH = reg("wall_torch", new WallTorchBlock(torch(14)));
    public static final Block SOUL_TORCH = reg("soul_torch", new Block(torch(10)));
    public static final Block SOUL_WALL_TORCH = reg("soul_wall_torch", new WallTorchBlock(torch(10)));

    public static final Block OAK_LOG = block("oak_log", 2.0F, SoundType.WOOD);
    public static final Block SPRUCE_LOG = block("spruce_log", 2.0F, SoundType.WOOD);
    public static final Block BIRCH_LOG = block("birch_log", 2.0F, SoundType.WOOD);
    public static final Block JUNGLE_LOG = block("jungle_log", 2.0F, SoundType.WOOD);
    public static final Block ACACIA_LOG = block("acacia_log", 2.0F, SoundType.WOOD);
    public static final Block DARK_OAK_LOG = block("dark_oak_log", 2.0F, SoundType.WOOD);
    public static final Block CHERRY_LOG = block("cherry_log", 2.0F, SoundType.WOOD);
    /**
     * Plain blocks here: these leaves never decay and the saplings below never grow, unlike the
     * game's leaves and saplings.
     */
    public static final Block OAK_LEAVES = block("oak_leaves", 0.2F, SoundType.GRASS);
    public static final Block OAK_SAPLING = sapling("oak_sapling");
    public static final Block SPRUCE_SAPLING = sapling("spruce_sapling");
    public static final Block BIRCH_SAPLING = sapling("birch_sapling");
    public static final Block JUNGLE_SAPLING = sapling("jungle_sapling");
    public static final Block ACACIA_SAPLING = sapling("acacia_sapling");
    public static final Block DARK_OAK_SAPLING = sapling("dark_oak_sapling");
    public static final Block CHERRY_SAPLING = sapling("cherry_sapling");
    public static final Block OAK_PLANKS = block("oak_planks", 2.0F, SoundType.WOOD);
    /**
     * A plain full block without the game's fence connection properties; the crafting table below
     * likewise opens no menu when used.
     */
    public static final Block OAK_FENCE = block("oak_fence", 2.0F, SoundType.WOOD);
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(Properties.of().strength(3.0F).sound(SoundType.WOOD)));
    public static final Block OAK_STAIRS = reg("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block STONE_BRICKS = block("stone_bricks", 1.5F, SoundType.STONE);
    public static final Block GLASS = block("glass", 0.3F, SoundType.GLASS);
    public static final Block CRAFTING_TABLE = block("crafting_table", 2.5F, SoundType.WOOD);
    public static final Block CHEST = reg("chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD)));
    public static final Block FURNACE = reg("furnace", new FurnaceBlock(Properties.of().strength(3.5F)));
    public static final Block COAL_ORE = block("coal_ore", 3.0F, SoundType.STONE);
    public static final Block IRON_ORE = block("iron_ore", 3.0F, SoundType.STONE);

    static {
        List<Block> logs = List.of(OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, CHERRY_LOG);
        // Tags are filled in code with only these blocks; the game loads them from data, and its
        // dirt and overworld stone tags hold more.
        BlockTags.LOGS.members().addAll(logs);
        BlockTags.LEAVES.members().add(OAK_LEAVES);
        BlockTags.DIRT.members().addAll(List.of(DIRT, GRASS_BLOCK, MOSS_BLOCK, MUD));
        BlockTags.BASE_STONE_OVERWORLD.members().addAll(List.of(STONE, TUFF, DEEPSLATE));
        BlockTags.REPLACEABLE.members().add(AIR);
        Tags.Blocks.ORES.members().addAll(List.of(COAL_ORE, IRON_ORE));

        // Tool and enchantments play no part: stone and ores drop without a pickaxe, and each ore
        // gives exactly one item.
        drop(STONE, "cobblestone");
        drop(DEEPSLATE, "cobbled_deepslate");
        drop(GRASS_BLOCK, "dirt");
        drop(WALL_TORCH, "torch");
        drop(SOUL_WALL_TORCH, "soul_torch");
        drop(COAL_ORE, "coal");
        drop(IRON_ORE, "raw_iron");
        DROPS.put(GLASS, r -> List.of());
        // The game rolls sapling and stick separately and lets oak leaves drop apples; here a
        // stick is rolled only when the 1 in 20 sapling roll misses, and no apple drops.
        DROPS.put(OAK_LEAVES, r -> r.nextInt(20) == 0 ? List.of(new ItemStack(OAK_SAPLING))
                : r.nextInt(50) == 0 ? List.of(new ItemStack(Items.STICK, 1 + r.nextInt(2))) : List.of());

        BY_ID.forEach((id, block) -> Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block));
    }

    private static Block reg(String id, Block block) {
        BY_ID.put(id, block);
        return block;
    }
    private static Block block(String id, float strength, SoundType sound) {
        return reg(id, new Block(Properties.of().strength(strength).sound(sound)));
    }
    private static Block sapling(String id) {
        return reg(id, new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    }
    private static Properties torch(int light) {
        return Properties.of().noCollission().instabreak().lightLevel(s -> light).sound(SoundType.WOOD);
    }
    // Items are looked up by id when the block breaks: Items is not yet built during this class init.
    private static void drop(Block block, String itemId) {
        DROPS.put(block, r -> List.of(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(itemId)))));
    }

    /** Vanilla blocks in registration order, by path. */
    public static Map<String, Block> vanillaBlocks() { return Collections.unmodifiableMap(BY_ID); }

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
