package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The clipboard → job table: reads a stamped clipboard and turns it into a
 * chain of the tasks that already exist. Nothing here is hardcoded per
 * recipe — items are handled by what they ARE, with one small table for the
 * raw materials worth mining directly for: which block's drops cover it.
 *
 * Per line item: take what the depot already has → chop if it's a log in any
 * species → mine its known source if it is in the table → otherwise
 * report that it can't be sourced yet.
 */
public final class ClipboardPlanner {
    private ClipboardPlanner() {}

    /**
     * dropsPerBlock drives the ceiling division that turns a missing item count into a number of
     * blocks to mine.
     */
    private record SourceBlock(String blockId, int dropsPerBlock) {}

    /**
     * Raw materials worth digging directly, with drop counts so we mine enough blocks. Only items
     * that the block drops are listed: stone, deepslate and the ores themselves drop something
     * else (cobble, raw ore) when mined, so they can't be sourced this way.
     */
    private static final Map<String, SourceBlock> SOURCES = Map.ofEntries(
            Map.entry("raw_iron", new SourceBlock("iron_ore", 1)),
            Map.entry("raw_gold", new SourceBlock("gold_ore", 1)),
            Map.entry("raw_copper", new SourceBlock("copper_ore", 3)),
            Map.entry("diamond", new SourceBlock("diamond_ore", 1)),
            Map.entry("emerald", new SourceBlock("emerald_ore", 1)),
            Map.entry("coal", new SourceBlock("coal_ore", 1)),
            Map.entry("redstone", new SourceBlock("redstone_ore", 4)),
            Map.entry("lapis_lazuli", new SourceBlock("lapis_ore", 5)),
            Map.entry("cobblestone", new SourceBlock("stone", 1)),
            Map.entry("cobbled_deepslate", new SourceBlock("deepslate", 1)),
            Map.entry("dirt", new SourceBlock("dirt", 1)),
            Map.entry("gravel", new SourceBlock("gravel", 1)),
            Map.entry("sand", new SourceBlock("sand", 1)),
            Map.entry("granite", new SourceBlock("granite", 1)),
            Map.entry("diorite", new SourceBlock("diorite", 1)),
            Map.entry("andesite", new SourceBlock("andesite", 1)),
            Map.entry("tuff", new SourceBlock("tuff", 1)),
            Map.entry("calcite", new SourceBlock("calcite", 1)));

    /**
     * Queues tasks on dante in line order, then one trip back to the requester. Nothing runs here.
     */
    public static void plan(DanteEntity dante, ServerPlayer requester, ItemStack clipboard) {
        // Works on a copy of the custom data tag. A stack without custom data yields an empty tag
        // and so no entries.
        CompoundTag data = clipboard.getOrDefault(DataComponents.CUSTOM_DATA,
                CustomData.EMPTY).copyTag();
        // A list stored with an element type other than TAG_COMPOUND reads as empty.
        ListTag entries = data.getList("ClipboardEntries", Tag.TAG_COMPOUND);
        if (entries.isEmpty()) {
            dante.say("This clipboard is blank — stamp some items on it first.");
            return;
        }
        List<String> summary = new ArrayList<>();
        List<String> cantSource = new ArrayList<>();
        int tasksQueued = 0;
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            ResourceLocation id =
                    ResourceLocation.tryParse(entry.getString("Id"));
            int qty = entry.getInt("Qty");
            // Lines with an unparsable id or a non-positive quantity are skipped silently and left
            // out of the summary.
            if (id == null || qty <= 0) continue;
            Item item = BuiltInRegistries.ITEM.get(id);
            // Ids missing from the item registry resolve to air and are skipped.
            if (item == Items.AIR) continue;
            summary.add(qty + " " + id.getPath());

            // 1) What the depot already has.
            int fromDepot = Math.min(qty, countInDepot(dante, item));
            // The depot count is taken now, while planning. The withdraw runs later in the queue.
            if (fromDepot > 0) {
                dante.enqueueTask(new WithdrawTask(null, item, fromDepot));
                tasksQueued++;
            }
            int shortfall = qty - fromDepot;
            if (shortfall <= 0) continue;

            // 2) Any log, any species: chop it. Derived from the item tag rather
            //    than a fixed id list.
            if (new ItemStack(item).is(ItemTags.LOGS)) {
                // Any log species, capped at 128 logs per chop task.
                dante.enqueueTask(new ChopTask(Math.min(shortfall, 128)));
                tasksQueued++;
                continue;
            }
            // 3) A known raw material worth digging directly.
            SourceBlock source = SOURCES.get(id.getPath());
            // The table is keyed by id path only, so a matching path from any namespace is mined
            // as the vanilla block.
            if (source != null) {
                Block block = BuiltInRegistries.BLOCK.get(
                        ResourceLocation.withDefaultNamespace(source.blockId()));
                // A source block that isn't registered falls through to the can't-source list.
                if (block != Blocks.AIR) {
                    // Ceiling division capped at 256. For example, 10 redstone at 4 per block
                    // gives (10 + 3) / 4 = 3 blocks.
                    int blocks = Math.min(256, (shortfall + source.dropsPerBlock() - 1) / source.dropsPerBlock());
                    dante.enqueueTask(new MineTask(block, blocks));
                    tasksQueued++;
                    continue;
                }
            }
            // 4) Can't source it yet — another line may still work, so note it and carry on.
            cantSource.add(id.getPath());
        }

        // The return trip is queued only when there is work. FollowTask with true finishes within
        // 3 blocks of the requester.
        if (tasksQueued > 0) {
            // Come back to the requester once everything is gathered.
            dante.enqueueTask(new FollowTask(requester, true));
            dante.say("Clipboard from " + requester.getName().getString() + ": "
                    + String.join(", ", summary) + " — on it.");
        }
        if (!cantSource.isEmpty()) {
            dante.say("Can't source these yet (not in the depot, and I don't know how to gather them): "
                    + String.join(", ", cantSource) + ".");
        }
    }

    /**
     * Returns 0 when no depot is set, off the server, or when the block exposes no item handler.
     */
    private static int countInDepot(DanteEntity dante, Item item) {
        if (dante.getDepot() == null || !(dante.level() instanceof ServerLevel level)) {
            return 0;
        }
        IItemHandler handler =
                level.getCapability(Capabilities.ItemHandler.BLOCK,
                        dante.getDepot(), null);
        if (handler == null) return 0;
        int n = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack s = handler.getStackInSlot(slot);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }
}
