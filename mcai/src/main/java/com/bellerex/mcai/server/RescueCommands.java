/*
 * Registers op-only commands that help a player recover after a death. Both /rescue with a player
 * argument and each FAMILY alias lead to the same three verbs. doDied restores the newest
 * DeathSnapshots entry, doBackpack reissues the player's most recently opened backpack from the
 * backpack mod's save file, and doLastDeath teleports the player to their recorded death spot. The
 * /rescue path resolves its target through the entity argument, while the aliases look up a fixed
 * name among online players via withFamily.
 */
package com.bellerex.mcai.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

// Rescue verbs for ops: /rescue <player> died|backpack|lastdeath, plus per-family-member
// shortcuts (/ash died, ...). Results are broadcast to admins.
public final class RescueCommands {
    private RescueCommands() {}

    /**
     * Each key becomes its own top-level command that always targets the mapped player name.
     */
    private static final Map<String, String> FAMILY = Map.of(
            "ash", "AshPlayer01",
            "birch", "BirchPlayer02",
            "cedar", "CedarPlayer03",
            "dale", "DalePlayer04",
            "elm", "ElmPlayer05");

    /**
     * Both command trees need permission level 2. Success messages are sent with broadcast on, so
     * other ops see each rescue.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /rescue <player> died | backpack | lastdeath
        dispatcher.register(Commands.literal("rescue")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                        .then(action("died", ctx -> died(ctx)))
                        .then(action("backpack", ctx -> backpack(ctx)))
                        .then(action("lastdeath", ctx -> lastDeath(ctx)))));

        // /<family-alias> died | backpack | lastdeath (targets that player if online)
        FAMILY.forEach((alias, gamertag) -> dispatcher.register(Commands.literal(alias)
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("died")
                        .executes(ctx -> withFamily(ctx.getSource(), gamertag, RescueCommands::doDied)))
                .then(Commands.literal("backpack")
                        .executes(ctx -> withFamily(ctx.getSource(), gamertag, RescueCommands::doBackpack)))
                .then(Commands.literal("lastdeath")
                        .executes(ctx -> withFamily(ctx.getSource(), gamertag, RescueCommands::doLastDeath)))));
    }

    /**
     * Lets a handler throw CommandSyntaxException so that action can catch it in one place.
     */
    private interface Action {
        int run(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException;
    }

    /**
     * Wraps a verb so that a bad player argument, such as a name matching no online player,
     * becomes a failure message and a result of 0 instead of leaving the command as an exception.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> action(String name, Action action) {
        return Commands.literal(name).executes(ctx -> {
            try {
                return action.run(ctx);
            } catch (CommandSyntaxException e) {
                ctx.getSource().sendFailure(Component.literal(e.getMessage()));
                return 0;
            }
        });
    }

    private static int died(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return doDied(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"));
    }

    private static int backpack(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return doBackpack(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"));
    }

    private static int lastDeath(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return doLastDeath(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"));
    }

    private static int withFamily(CommandSourceStack source, String gamertag,
                                  BiFunction<CommandSourceStack, ServerPlayer, Integer> action) {
        // The lookup is by exact name among players online now; an offline target is reported
        // rather than acted on.
        ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(gamertag);
        if (player == null) {
            source.sendFailure(Component.literal(gamertag + " isn't online right now."));
            return 0;
        }
        return action.apply(source, player);
    }

    // ---- the verbs ----

    private static int doDied(CommandSourceStack source, ServerPlayer player) {
        // Returns 1 even when no snapshot exists; the message from restoreNewest tells which case
        // happened.
        String msg = DeathSnapshots.get(source.getServer()).restoreNewest(player);
        source.sendSuccess(() -> Component.literal(msg), true);
        return 1;
    }

    // Reads the Sophisticated Backpacks access log straight from its save file: the newest record
    // for the player's name wins, and that backpack is reissued via "sbp give".
    private static int doBackpack(CommandSourceStack source, ServerPlayer player) {
        try {
            Path datPath = source.getServer().getWorldPath(LevelResource.ROOT)
                    .resolve("data/sophisticatedbackpacks.dat");
            if (!datPath.toFile().exists()) {
                source.sendFailure(Component.literal("No Sophisticated Backpacks data file found."));
                return 0;
            }
            // Reads the whole compressed NBT file with no size limit; any read or parse error
            // lands in the catch below.
            CompoundTag root = NbtIo.readCompressed(datPath, NbtAccounter.unlimitedHeap());
            ListTag log = root.getCompound("data").getList("accessLogRecords", Tag.TAG_COMPOUND);
            String name = player.getGameProfile().getName();
            long best = -1;
            UUID bestUuid = null;
            String bestName = "";
            for (int i = 0; i < log.size(); i++) {
                CompoundTag rec = log.getCompound(i);
                if (!name.equals(rec.getString("playerName"))) continue;
                long t = rec.getLong("accessTime");
                // Only a strictly later time replaces the current best, so on a tie the earlier
                // record in the list wins. Records without a backpack id are passed over even when
                // newer.
                if (t <= best || !rec.contains("backpackUuid")) continue;
                best = t;
                // The id is stored as a four-int array and converted back into a UUID here.
                bestUuid = UUIDUtil.uuidFromIntArray(rec.getIntArray("backpackUuid"));
                bestName = rec.getString("backpackName");
            }
            if (bestUuid == null) {
                source.sendFailure(Component.literal("No backpack history for " + name + "."));
                return 0;
            }
            // Reissue a copy of the pack; copies share one inventory with the original.
            source.getServer().getCommands().performPrefixedCommand(
                    source.getServer().createCommandSourceStack().withSuppressedOutput(),
                    "sbp give " + name + " " + bestUuid);
            // The give command runs as the server itself with its output suppressed, so the
            // message below is the only report. bestName is copied into this final local because
            // it is reassigned in the loop and the lambda needs an effectively final variable.
            String packName = bestName;
            source.sendSuccess(() -> Component.literal("Reissued \"" + packName + "\" to " + name
                    + ". If the original still exists somewhere, destroy it — twins share one inventory."), true);
            return 1;
        } catch (Exception e) {
            // Catches read failures and malformed data alike; the exception's message is shown to
            // the op as it is.
            source.sendFailure(Component.literal("Backpack lookup failed: " + e.getMessage()));
            return 0;
        }
    }

    private static int doLastDeath(CommandSourceStack source, ServerPlayer player) {
        // Uses the death location the game records on the player, separate from DeathSnapshots.
        Optional<GlobalPos> death = player.getLastDeathLocation();
        if (death.isEmpty()) {
            source.sendFailure(Component.literal(player.getName().getString() + " has no recorded death location."));
            return 0;
        }
        GlobalPos pos = death.get();
        ServerLevel level = source.getServer().getLevel(pos.dimension());
        // getLevel returns null for a dimension key the server has no level for.
        if (level == null) {
            source.sendFailure(Component.literal("That death was in a dimension that isn't loaded."));
            return 0;
        }
        // Adding 0.5 to x and z lands the player in the middle of the block, and the player keeps
        // their current facing.
        player.teleportTo(level, pos.pos().getX() + 0.5, pos.pos().getY(),
                pos.pos().getZ() + 0.5, player.getYRot(), player.getXRot());
        // The dimension path is appended only outside the overworld, giving for example "
        // (the_nether)".
        source.sendSuccess(() -> Component.literal("Sent " + player.getName().getString()
                + " to their last death at " + pos.pos().toShortString()
                + (pos.dimension().location().getPath().equals("overworld") ? "" : " (" + pos.dimension().location().getPath() + ")")), true);
        return 1;
    }
}
