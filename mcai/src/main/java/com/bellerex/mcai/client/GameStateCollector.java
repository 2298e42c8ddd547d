/*
 * Builds a JSON snapshot of the player and their surroundings in a single stateless call. If there
 * is no player or no level, the result holds only status "not_in_world". Otherwise it adds
 * position and facing, biome, a time label, weather, stats, held item, armor, light levels, the
 * block underfoot, sampled nearby block types, nearby entities grouped by kind, and an inventory
 * summary with counts merged. Optional keys are left out when their lists are empty. Block and
 * biome names are registry paths with underscores turned into spaces. ProactiveAlerts places this
 * object under "game_state" in its heartbeat.
 */
package com.bellerex.mcai.client;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects comprehensive game state from the Minecraft client.
 * Returns a JSON object with rich context for AI responses.
 */
public class GameStateCollector {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");

    public static JsonObject collect() {
        JsonObject state = new JsonObject();
        Minecraft mc = Minecraft.getInstance();

        // Both player and level must exist; otherwise the early return leaves out every other key.
        if (mc.player == null || mc.level == null) {
            state.addProperty("status", "not_in_world");
            return state;
        }

        LocalPlayer player = mc.player;
        ClientLevel world = mc.level;
        // Integer block coordinates; every later lookup is relative to this position.
        BlockPos pos = player.blockPosition();

        // Player position and direction
        JsonObject position = new JsonObject();
        position.addProperty("x", pos.getX());
        position.addProperty("y", pos.getY());
        position.addProperty("z", pos.getZ());
        position.addProperty("facing", player.getDirection().getName());
        state.add("position", position);

        // Biome
        try {
            // If the lookup throws, biome becomes "unknown"; if the entry has no key, the biome
            // property is left out entirely.
            Holder<Biome> biomeEntry = world.getBiome(pos);
            // For example, "dark_forest" is stored as "dark forest".
            biomeEntry.unwrapKey().ifPresent(key ->
                    state.addProperty("biome", key.location().getPath().replace("_", " ")));
        } catch (Exception e) {
            state.addProperty("biome", "unknown");
        }

        // Time of day
        long timeOfDay = world.getDayTime() % 24000;
        String timeLabel;
        // The bands are 0–5999 morning, 6000–11999 afternoon, 12000–12999 sunset, 13000–22999
        // night and 23000 onward sunrise; for example, 12500 is "sunset".
        if (timeOfDay < 6000) timeLabel = "morning";
        else if (timeOfDay < 12000) timeLabel = "afternoon";
        else if (timeOfDay < 13000) timeLabel = "sunset";
        else if (timeOfDay < 23000) timeLabel = "night";
        else timeLabel = "sunrise";
        state.addProperty("time", timeLabel);

        // Weather
        state.addProperty("is_raining", world.isRaining());
        state.addProperty("is_thundering", world.isThundering());

        // Player stats
        JsonObject stats = new JsonObject();
        // Rounds to one decimal place: 17.46 becomes 174.6, then rounds to 175, giving 17.5.
        stats.addProperty("health", Math.round(player.getHealth() * 10.0F) / 10.0);
        stats.addProperty("max_health", Math.round(player.getMaxHealth() * 10.0F) / 10.0);
        stats.addProperty("hunger", player.getFoodData().getFoodLevel());
        stats.addProperty("xp_level", player.experienceLevel);
        state.add("stats", stats);

        // Held item
        ItemStack mainHand = player.getMainHandItem();
        // The held_item key is present only when the main hand holds something.
        if (!mainHand.isEmpty()) {
            state.addProperty("held_item", mainHand.getHoverName().getString());
        }

        // Armor
        List<String> armor = new ArrayList<>();
        // Names are joined in the order getArmorSlots yields them, skipping empty slots.
        for (ItemStack armorPiece : player.getArmorSlots()) {
            if (!armorPiece.isEmpty()) {
                armor.add(armorPiece.getHoverName().getString());
            }
        }
        if (!armor.isEmpty()) {
            state.addProperty("armor", String.join(", ", armor));
        }

        // Light level at player position
        state.addProperty("light_level", world.getBrightness(LightLayer.BLOCK, pos));
        state.addProperty("sky_light", world.getBrightness(LightLayer.SKY, pos));

        // What block is the player standing on
        BlockPos below = pos.below();
        BlockState standingOn = world.getBlockState(below);
        state.addProperty("standing_on",
                BuiltInRegistries.BLOCK.getKey(standingOn.getBlock()).getPath().replace("_", " "));

        // Nearby blocks with type counting
        Map<String, Integer> blockCounts = new HashMap<>();
        // Samples every second column from -8 to 8 on x and z (9 values each) and every layer from
        // -3 to 3 (7 values), giving 567 positions, so the counts are samples, not true totals.
        int searchRadius = 8;
        for (int dx = -searchRadius; dx <= searchRadius; dx += 2) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -searchRadius; dz <= searchRadius; dz += 2) {
                    BlockPos checkPos = pos.offset(dx, dy, dz);
                    BlockState blockState = world.getBlockState(checkPos);
                    String blockName = BuiltInRegistries.BLOCK.getKey(blockState.getBlock())
                            .getPath().replace("_", " ");
                    // Compared after underscores are replaced, which is why the second name is
                    // written "cave air".
                    if (!blockName.equals("air") && !blockName.equals("cave air")) {
                        blockCounts.merge(blockName, 1, Integer::sum);
                    }
                }
            }
        }
        // Keeps the 8 names with the highest counts; ties keep the HashMap's unspecified iteration
        // order.
        List<String> topBlocks = blockCounts.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(8)
                .map(Map.Entry::getKey)
                .toList();
        if (!topBlocks.isEmpty()) {
            state.addProperty("nearby_blocks", String.join(", ", topBlocks));
        }

        // Nearby entities
        List<String> hostiles = new ArrayList<>();
        List<String> animals = new ArrayList<>();
        List<String> villagers = new ArrayList<>();

        // Only entities returned by entitiesForRendering are seen, minus the player, and only
        // those within 16 blocks.
        for (Entity entity : world.entitiesForRendering()) {
            if (entity == player) continue;
            double dist = entity.distanceTo(player);
            if (dist > 16) continue;

            String name = entity.getName().getString();
            // The distance is truncated, not rounded, so 5.9 blocks shows as "5m".
            int d = (int) dist;

            // Monster is checked first, then Villager, then Animal; entities matching none of them
            // are ignored.
            if (entity instanceof Monster) {
                hostiles.add(name + " (" + d + "m)");
            } else if (entity instanceof Villager) {
                villagers.add(name + " (" + d + "m)");
            } else if (entity instanceof Animal) {
                animals.add(name + " (" + d + "m)");
            }
        }

        if (!hostiles.isEmpty()) {
            // Caps of 5, 5 and 3 keep the first entries in iteration order, not the nearest ones.
            state.addProperty("nearby_hostiles", String.join(", ", hostiles.subList(0, Math.min(5, hostiles.size()))));
        }
        if (!animals.isEmpty()) {
            state.addProperty("nearby_animals", String.join(", ", animals.subList(0, Math.min(5, animals.size()))));
        }
        if (!villagers.isEmpty()) {
            state.addProperty("nearby_villagers", String.join(", ", villagers.subList(0, Math.min(3, villagers.size()))));
        }

        // Inventory - all slots, counts merged by item name
        Map<String, Integer> inventory = new LinkedHashMap<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                String itemName = stack.getHoverName().getString();
                inventory.merge(itemName, stack.getCount(), Integer::sum);
            }
        }
        if (!inventory.isEmpty()) {
            List<String> items = new ArrayList<>();
            for (var entry : inventory.entrySet()) {
                items.add(entry.getKey() + " x" + entry.getValue());
            }
            state.addProperty("inventory", String.join(", ", items));
        }

        return state;
    }
}
