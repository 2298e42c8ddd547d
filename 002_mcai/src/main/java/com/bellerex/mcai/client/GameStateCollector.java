package com.bellerex.mcai.client;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1429;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects comprehensive game state from the Minecraft client.
 * Returns a JSON object with rich context for AI responses.
 */
public class GameStateCollector {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");

    /**
     * Always returns a non-null object. Without a player or world it holds only "status";
     * otherwise optional keys are left out when there is nothing to report, so readers must treat
     * a missing key as "none".
     */
    public static JsonObject collect() {
        JsonObject state = new JsonObject();
        class_310 mc = class_310.method_1551();

        if (mc.field_1724 == null || mc.field_1687 == null) {
            state.addProperty("status", "not_in_world");
            return state;
        }

        class_746 player = mc.field_1724;
        class_638 world = mc.field_1687;
        class_2338 pos = player.method_24515();

        // Player position and direction
        JsonObject position = new JsonObject();
        position.addProperty("x", pos.method_10263());
        position.addProperty("y", pos.method_10264());
        position.addProperty("z", pos.method_10260());
        String facing = player.method_5735().method_10151();
        position.addProperty("facing", facing);
        state.add("position", position);

        // Biome
        try {
            class_6880<class_1959> biomeEntry = world.method_23753(pos);
            // If the biome entry has no key, no "biome" property is written at all; "unknown" is
            // only set when the lookup throws.
            biomeEntry.method_40230().ifPresent(key ->
                    state.addProperty("biome", key.method_29177().method_12832().replace("_", " ")));
        } catch (Exception e) {
            state.addProperty("biome", "unknown");
        }

        // Time of day
        long timeOfDay = world.method_8532() % 24000;
        // timeOfDay is the position within one 24000-tick day, e.g. 30500 % 24000 = 6500, which is
        // "afternoon". Each bound is exclusive, so 12000 is already "sunset".
        String timeLabel;
        if (timeOfDay < 6000) timeLabel = "morning";
        else if (timeOfDay < 12000) timeLabel = "afternoon";
        else if (timeOfDay < 13000) timeLabel = "sunset";
        else if (timeOfDay < 23000) timeLabel = "night";
        else timeLabel = "sunrise";
        state.addProperty("time", timeLabel);

        // Weather
        state.addProperty("is_raining", world.method_8419());
        state.addProperty("is_thundering", world.method_8546());

        // Player stats
        JsonObject stats = new JsonObject();
        // Rounds to one decimal place: 17.35 becomes 173.5, rounds to 174, then 17.4.
        stats.addProperty("health", Math.round(player.method_6032() * 10.0F) / 10.0);
        stats.addProperty("max_health", Math.round(player.method_6063() * 10.0F) / 10.0);
        stats.addProperty("hunger", player.method_7344().method_7586());
        stats.addProperty("xp_level", player.field_7520);
        state.add("stats", stats);

        // Held item
        class_1799 mainHand = player.method_6047();
        if (!mainHand.method_7960()) {
            state.addProperty("held_item", mainHand.method_7964().getString());
        }

        // Armor
        List<String> armor = new ArrayList<>();
        // Empty slots are skipped, so "armor" appears only if at least one piece is worn.
        for (class_1799 armorPiece : player.method_5661()) {
            if (!armorPiece.method_7960()) {
                armor.add(armorPiece.method_7964().getString());
            }
        }
        if (!armor.isEmpty()) {
            state.addProperty("armor", String.join(", ", armor));
        }

        // Light level at player position
        state.addProperty("light_level", world.method_8314(class_1944.field_9282, pos));
        state.addProperty("sky_light", world.method_8314(class_1944.field_9284, pos));

        // What block is the player standing on
        class_2338 below = pos.method_10074();
        class_2680 standingOn = world.method_8320(below);
        state.addProperty("standing_on",
                class_7923.field_41175.method_10221(standingOn.method_26204()).method_12832().replace("_", " "));

        // Nearby blocks with type counting
        Map<String, Integer> blockCounts = new HashMap<>();
        // Samples every second column: dx and dz take 9 values each over -8..8 and dy takes 7, so
        // 9 * 7 * 9 = 567 positions. The counts are samples, not true block totals.
        int searchRadius = 8;
        for (int dx = -searchRadius; dx <= searchRadius; dx += 2) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -searchRadius; dz <= searchRadius; dz += 2) {
                    class_2338 checkPos = pos.method_10069(dx, dy, dz);
                    class_2680 blockState = world.method_8320(checkPos);
                    String blockName = class_7923.field_41175.method_10221(blockState.method_26204())
                            .method_12832().replace("_", " ");
                    // Compared after underscores become spaces, so "cave air" here matches the id
                    // with an underscore.
                    if (!blockName.equals("air") && !blockName.equals("cave air")) {
                        blockCounts.merge(blockName, 1, Integer::sum);
                    }
                }
            }
        }
        // Keeps the 8 most frequent names. Names with equal counts come in the HashMap's arbitrary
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

        for (class_1297 entity : world.method_18112()) {
            if (entity == player) continue;
            double dist = entity.method_5739(player);
            if (dist > 16) continue;

            String name = entity.method_5477().getString();
            // Truncated, not rounded: 15.9 is reported as "15m".
            int d = (int) dist;

            // The first matching type wins, and entities of none of these types are ignored.
            if (entity instanceof class_1588) {
                hostiles.add(name + " (" + d + "m)");
            } else if (entity instanceof class_1646) {
                villagers.add(name + " (" + d + "m)");
            } else if (entity instanceof class_1429) {
                animals.add(name + " (" + d + "m)");
            }
        }

        // The caps (5, 5 and 3) keep the first entities in iteration order, not the closest ones.
        if (!hostiles.isEmpty()) {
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
        // LinkedHashMap keeps the order in which names first appear by slot index. Stacks are
        // merged by display name, so 64 and 10 of the same name become "x74".
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                String itemName = stack.method_7964().getString();
                inventory.merge(itemName, stack.method_7947(), Integer::sum);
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
