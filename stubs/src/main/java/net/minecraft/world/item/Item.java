// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.Item): a plain working replacement; the real game supplies this class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    @Override public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }

    /**
     * This stub always passes, whereas the game's Item.use starts eating when the held stack has a
     * food component.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }
    public Component getName(ItemStack stack) { return Component.translatableWithFallback(getDescriptionId(), englishName(getDescriptionId())); }

    /**
     * "item.minecraft.raw_iron" -> "Raw Iron": the stand-in has no vanilla or other mods' language files, so their
     * names fall back to this. A key of the mod's own that its en_us.json lacks shows raw, as in the game.
     */
    public static String englishName(String descriptionId) {
        if (descriptionId.startsWith("mcai.", descriptionId.indexOf('.') + 1)) return descriptionId;
        StringBuilder out = new StringBuilder();
        for (String w : descriptionId.substring(descriptionId.lastIndexOf('.') + 1).split("_")) {
            if (w.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return out.toString();
    }

    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).getPath(); }

    /**
     * This stub keeps only the stack size; the game's Properties also carries durability, rarity,
     * food and other components.
     */
    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int size) { this.maxStackSize = size; return this; }
    }
}
