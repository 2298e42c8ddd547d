/*
 * Sends chat that names Dante to a remote brain service and acts on its reply. onChat filters the
 * message and looks up a Dante near the speaker. It posts a JSON payload holding the speaker's
 * name, their op status, the raw text and the snapshotState summary, without waiting for the
 * answer. The reply is handled back on the server thread. There applyBrainResponse speaks the
 * reply's say text and turns each task entry into either a queued DanteTask or an immediate state
 * change, with non-op speakers held to KID_TASKS.
 */
package com.bellerex.mcai.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.config.ModConfig;
import com.bellerex.mcai.entity.DanteEntity;
import com.bellerex.mcai.entity.task.ChopTask;
import com.bellerex.mcai.entity.task.DanteTask;
import com.bellerex.mcai.entity.task.DepositTask;
import com.bellerex.mcai.entity.task.FollowTask;
import com.bellerex.mcai.entity.task.GotoTask;
import com.bellerex.mcai.entity.task.MineTask;
import com.bellerex.mcai.entity.task.WithdrawTask;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Server-side listener: when a player's chat mentions "dante" and a Dante is nearby, send the
// message to the configured brain endpoint and apply the structured reply — speaking it and
// queuing the action tasks.
public class DanteBrain {
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai-dante");
    private static final Gson GSON = new Gson();
    /**
     * One client serves every chat request; this 10-second limit covers only opening the
     * connection, while each request also sets its own 25-second overall timeout.
     */
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        String raw = event.getRawText();
        // The match is case-insensitive and may fall anywhere in the text, so "hey DANTE,"
        // qualifies. The event is not cancelled here, so the message still reaches chat as usual.
        if (raw == null || !raw.toLowerCase().contains("dante")) return;

        ServerPlayer player = event.getPlayer();
        ServerLevel level = player.serverLevel();
        DanteEntity dante = MinecraftAIMod.findDante(level, player.position());
        if (dante == null) return; // no Dante nearby; let normal chat proceed

        String endpoint = ModConfig.get().endpoint;
        if (endpoint == null || endpoint.isBlank()) {
            dante.say("My head's not wired up on this server yet (no endpoint in config/mcai.json).");
            return;
        }
        // A trailing "/chat" is stripped and "/dante" appended, as AnthropicClient does for its
        // URLs, e.g. ".../api/chat" → ".../api/dante" and ".../api" → ".../api/dante".
        String danteUrl = endpoint.replaceFirst("/chat$", "") + "/dante";

        JsonObject payload = new JsonObject();
        payload.addProperty("player", player.getName().getString());
        // Permission level 2 is the op test; applyBrainResponse runs the same test again when the
        // reply arrives, and that later result is what gates tasks.
        payload.addProperty("is_op", player.hasPermissions(2));
        payload.addProperty("message", raw);
        payload.add("dante", snapshotState(dante));

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(danteUrl))
                .timeout(Duration.ofSeconds(25))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(payload)))
                .build();

        MinecraftServer server = level.getServer();
        // Only the numeric id goes into the callback, so the entity is looked up afresh when the
        // reply lands rather than relying on a reference that may have left the level meanwhile.
        int danteId = dante.getId();
        http.sendAsync(request, HttpResponse.BodyHandlers.ofString()).whenComplete((response, error) ->
                server.execute(() -> {
                    Entity found = level.getEntity(danteId);
                    DanteEntity d = (found instanceof DanteEntity de) ? de : null;
                    if (d == null) return; // Dante is gone from the level — drop the response.
                    // error is checked first because response is null whenever the request itself
                    // failed; any status other than 200, even another 2xx code, counts as a
                    // failure.
                    if (error != null || response.statusCode() != 200) {
                        LOGGER.warn("Dante brain call failed: {}", error != null ? error.toString() : "HTTP " + response.statusCode());
                        d.say("Sorry — my thoughts scattered for a second. Ask me again?");
                        return;
                    }
                    applyBrainResponse(d, player, response.body());
                })
        );
    }

    // ---- state snapshot to send to the brain ----

    private JsonObject snapshotState(DanteEntity dante) {
        // Positions go out as space-separated strings such as "120 64 -35", and the satchel as a
        // comma list like "3x oak_log, 12x cobblestone" or the word "empty".
        JsonObject state = new JsonObject();
        BlockPos p = dante.blockPosition();
        BlockPos h = dante.getHome();
        state.addProperty("position", p.getX() + " " + p.getY() + " " + p.getZ());
        state.addProperty("home", h.getX() + " " + h.getY() + " " + h.getZ());
        state.addProperty("parked", dante.isParked());
        state.addProperty("work", String.join(" | ", dante.describeWork()));
        List<String> carrying = new ArrayList<>();
        for (int i = 0; i < dante.getInventory().getContainerSize(); i++) {
            ItemStack s = dante.getInventory().getItem(i);
            if (!s.isEmpty()) {
                carrying.add(s.getCount() + "x " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath());
            }
        }
        state.addProperty("satchel", carrying.isEmpty() ? "empty" : String.join(", ", carrying));
        return state;
    }

    // ---- response application + op gate ----

    // Tasks a non-op player may trigger. Everything else is op-only.
    private static final List<String> KID_TASKS = List.of("come", "follow", "stay", "goto", "park",
            "learn_route_start", "learn_route_save");

    /**
     * Every field of the body is optional: a missing say or tasks is skipped, task entries that
     * aren't objects are ignored, and counts are clamped before use.
     */
    private void applyBrainResponse(DanteEntity dante, ServerPlayer player, String body) {
        JsonObject parsed;
        try {
            // An empty body parses to null, which counts as unparseable too.
            parsed = Objects.requireNonNull(GSON.fromJson(body, JsonObject.class));
        } catch (Exception e) {
            LOGGER.warn("Unparseable brain response: {}", body);
            dante.say("Hm — lost my train of thought.");
            return;
        }
        // say is spoken before any task runs, so a reply can talk without acting; a blank or
        // JSON-null say is skipped without a word.
        String say = parsed.has("say") && !parsed.get("say").isJsonNull() ? parsed.get("say").getAsString() : null;
        if (say != null && !say.isBlank()) dante.say(say);

        if (!parsed.has("tasks") || !parsed.get("tasks").isJsonArray()) return;
        JsonArray tasks = parsed.getAsJsonArray("tasks");
        boolean isOp = player.hasPermissions(2);
        boolean droppedForKid = false;

        for (int i = 0; i < tasks.size(); i++) {
            if (!tasks.get(i).isJsonObject()) continue;
            JsonObject t = tasks.get(i).getAsJsonObject();
            // A missing type becomes the empty string, which is not in KID_TASKS: for a non-op it
            // counts as a dropped task, and for an op it matches no case and does nothing.
            String type = t.has("type") ? t.get("type").getAsString() : "";

            // Non-op gate: only the harmless helper tasks.
            if (!isOp && !KID_TASKS.contains(type)) {
                droppedForKid = true;
                continue;
            }

            // This switch only builds the queued kinds of task; stay, park, resume, clear and the
            // route types fall to default here, yield null, and are handled by the second switch.
            DanteTask task = switch (type) {
                case "come" -> new FollowTask(player, true);
                case "follow" -> new FollowTask(player, false);
                // If any of x, y or z is missing or not a number, readPos falls back to Dante's
                // current block, so the walk ends where it starts.
                case "goto" -> new GotoTask(readPos(t, dante));
                // Count defaults to 16 and is clamped to 1..128: 500 becomes 128, while 0 or a
                // negative becomes 1. Mining allows up to 256.
                case "chop" -> new ChopTask(clamp(readInt(t, "count", 16), 1, 128));
                case "mine" -> {
                    Block block = resolveBlock(t.has("block") ? t.get("block").getAsString() : "");
                    yield block != null ? new MineTask(block, clamp(readInt(t, "count", 16), 1, 256)) : null;
                }
                // Without an x field the task gets a null position; with x present but y or z
                // unreadable, it gets Dante's own position instead.
                case "deposit" -> new DepositTask(t.has("x") ? readPos(t, dante) : null);
                case "withdraw" -> {
                    Item item = resolveItem(t.has("item") ? t.get("item").getAsString() : "");
                    yield item != null
                            ? new WithdrawTask(t.has("x") ? readPos(t, dante) : null, item, clamp(readInt(t, "count", 32), 1, 256))
                            : null;
                }
                default -> null;
            };

            // This switch applies the immediate state commands; every other type reaches default
            // and is queued only if the first switch built a task for it.
            switch (type) {
                case "stay" -> dante.cancelFollow();
                case "park" -> dante.setParked(true);
                case "resume" -> dante.setParked(false);
                case "clear" -> dante.clearTasks();
                case "learn_route_start" -> dante.startRouteRecording(player);
                case "learn_route_save" -> dante.say(dante.saveRoute(t.has("name") ? t.get("name").getAsString() : ""));
                default -> {
                    if (task != null) dante.enqueueTask(task);
                }
            }
        }

        // One apology is spoken however many tasks were dropped, and only after the allowed ones
        // have been queued.
        if (droppedForKid) {
            dante.say("The digging jobs need Mom or Dad to okay them — but I can walk with you!");
        }
    }

    // ---- resolvers / helpers ----

    @Nullable
    private Item resolveItem(String id) {
        // Loose names are normalised before lookup: "Oak Log" becomes oak_log and then
        // minecraft:oak_log, "minecraft_oak_log" loses its prefix, and an id that already holds a
        // colon keeps its own namespace. An unparseable id gives null, and an unknown one comes
        // back from the registry as air, which is also turned into null.
        if (id.isBlank()) return null;
        String cleaned = id.trim().toLowerCase().replace(' ', '_');
        if (cleaned.startsWith("minecraft_")) cleaned = cleaned.substring("minecraft_".length());
        ResourceLocation rl = ResourceLocation.tryParse(cleaned.contains(":") ? cleaned : "minecraft:" + cleaned);
        if (rl == null) return null;
        Item item = BuiltInRegistries.ITEM.get(rl);
        return item == Items.AIR ? null : item;
    }

    // Accepts bare or namespaced ids; unknown ids resolve to air and the job is declined.
    @Nullable
    private Block resolveBlock(String id) {
        if (id.isBlank()) return null;
        String cleaned = id.trim().toLowerCase().replace(' ', '_');
        if (cleaned.startsWith("minecraft_")) cleaned = cleaned.substring("minecraft_".length());
        ResourceLocation rl = ResourceLocation.tryParse(cleaned.contains(":") ? cleaned : "minecraft:" + cleaned);
        if (rl == null) return null;
        Block block = BuiltInRegistries.BLOCK.get(rl);
        return block == Blocks.AIR ? null : block;
    }

    /**
     * All three coordinates are read together. A missing field throws when it is read, so a single
     * absent or non-integer value makes the whole position fall back to the given entity's block.
     */
    private BlockPos readPos(JsonObject t, DanteEntity fallback) {
        try {
            return new BlockPos(t.get("x").getAsInt(), t.get("y").getAsInt(), t.get("z").getAsInt());
        } catch (Exception e) {
            return fallback.blockPosition();
        }
    }

    /**
     * Returns def both when the key is absent and when its value can't be read as an int, so
     * "count": "lots" gives the default.
     */
    private int readInt(JsonObject t, String key, int def) {
        try {
            return t.has(key) ? t.get(key).getAsInt() : def;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The upper bound is applied first, then the lower: clamp(300, 1, 256) is 256 and clamp(-5, 1,
     * 256) is 1.
     */
    private int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
