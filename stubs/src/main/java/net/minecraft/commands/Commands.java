// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The server's command dispatcher: the vanilla scene commands /tp, /give, /setblock, /summon, /time set,
 * /kill, /xp set|query levels and /deop (their own classes in net.minecraft.server.commands in the real game; players only as
 * targets here, except /kill, which also takes @e[type=..]), then NeoForge's RegisterCommandsEvent. /deop takes the
 * player's op level away, as the real server's op list does.
 */
public class Commands {
    private static final SimpleCommandExceptionType ERROR_SETBLOCK_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Could not set the block"));
    private static final SimpleCommandExceptionType ERROR_NOT_OP = new SimpleCommandExceptionType(new LiteralMessage("Nothing changed. The player is not an operator"));
    private static final SimpleCommandExceptionType ERROR_SUMMON_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection selection, CommandBuildContext context) {
        dispatcher.register(literal("tp").requires(s -> s.hasPermission(2))
                .then(argument("location", Vec3Argument.vec3())
                        .executes(ctx -> teleport(ctx.getSource(), List.of(ctx.getSource().getEntityOrException()), Vec3Argument.getVec3(ctx, "location"))))
                .then(argument("targets", EntityArgument.players())
                        .then(argument("location", Vec3Argument.vec3())
                                .executes(ctx -> teleport(ctx.getSource(), EntityArgument.getPlayers(ctx, "targets"), Vec3Argument.getVec3(ctx, "location"))))));
        // Count has no ceiling here; the game refuses more than 100 stacks' worth of the item.
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2))
                .then(argument("targets", EntityArgument.players())
                        .then(argument("item", ItemArgument.item(context))
                                .executes(ctx -> give(ctx.getSource(), ItemArgument.getItem(ctx, "item"), EntityArgument.getPlayers(ctx, "targets"), 1))
                                .then(argument("count", IntegerArgumentType.integer(1))
                                        .executes(ctx -> give(ctx.getSource(), ItemArgument.getItem(ctx, "item"),
                                                EntityArgument.getPlayers(ctx, "targets"), IntegerArgumentType.getInteger(ctx, "count")))))));
        // Takes no replace, destroy or keep mode, unlike the game's setblock.
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("pos", BlockPosArgument.blockPos())
                        .then(argument("block", BlockStateArgument.block(context)).executes(ctx -> {
                            ServerLevel level = ctx.getSource().getLevel();
                            BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
                            BlockState state = BlockStateArgument.getBlock(ctx, "block").getState();
                            if (level.getBlockState(pos) == state || !level.setBlock(pos, state, Block.UPDATE_ALL)) throw ERROR_SETBLOCK_FAILED.create();
                            ctx.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
                            return 1;
                        }))));
        dispatcher.register(literal("summon").requires(s -> s.hasPermission(2))
                .then(argument("entity", ResourceLocationArgument.id())
                        .executes(ctx -> summon(ctx.getSource(), ResourceLocationArgument.getId(ctx, "entity"), ctx.getSource().getPosition()))
                        .then(argument("pos", Vec3Argument.vec3())
                                .executes(ctx -> summon(ctx.getSource(), ResourceLocationArgument.getId(ctx, "entity"), Vec3Argument.getVec3(ctx, "pos"))))));
        dispatcher.register(literal("time").requires(s -> s.hasPermission(2))
                .then(literal("set").then(argument("time", IntegerArgumentType.integer(0)).executes(ctx -> {
                    int time = IntegerArgumentType.getInteger(ctx, "time");
                    // Sets the day time of the source's level only and reads a bare tick count;
                    // the game sets every level of the server and also accepts time units and
                    // names such as day or noon.
                    ctx.getSource().getLevel().setDayTime(time);
                    ctx.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
                    // Returns the value as given, where the game returns the new time of day, the
                    // day time modulo 24000.
                    return time;
                }))));
        dispatcher.register(literal("kill").requires(s -> s.hasPermission(2))
                .executes(ctx -> kill(ctx.getSource(), List.of(ctx.getSource().getEntityOrException())))
                .then(argument("targets", EntityArgument.entities())
                        .executes(ctx -> kill(ctx.getSource(), EntityArgument.getEntities(ctx, "targets")))));
        // Only set and query in levels exist here; the game's command also adds and works in
        // points.
        dispatcher.register(literal("xp").requires(s -> s.hasPermission(2))
                .then(literal("set").then(argument("targets", EntityArgument.players())
                        .then(argument("amount", IntegerArgumentType.integer(0)).then(literal("levels").executes(ctx -> {
                            Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                            for (ServerPlayer player : targets) player.setExperienceLevels(amount);
                            ctx.getSource().sendSuccess(() -> Component.literal("Set " + amount + " experience levels on " + describe(targets, "players")), true);
                            return targets.size();
                        })))))
                .then(literal("query").then(argument("target", EntityArgument.player()).then(literal("levels").executes(ctx -> {
                    ServerPlayer player = EntityArgument.getPlayer(ctx, "target");
                    ctx.getSource().sendSuccess(() -> Component.literal(player.getName().getString() + " has " + player.experienceLevel + " experience levels"), false);
                    return player.experienceLevel;
                })))));
        dispatcher.register(literal("deop").requires(s -> s.hasPermission(3))
                .then(argument("targets", EntityArgument.players()).executes(ctx -> {
                    int changed = 0;
                    for (ServerPlayer player : EntityArgument.getPlayers(ctx, "targets")) {
                        if (player.getPermissionLevel() == 0) continue;
                        player.setPermissionLevel(0);
                        changed++;
                        ctx.getSource().sendSuccess(() -> Component.literal("Made " + player.getName().getString() + " no longer a server operator"), true);
                    }
                    if (changed == 0) throw ERROR_NOT_OP.create();
                    return changed;
                })));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection, context));
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static CommandBuildContext createValidationContext(HolderLookup.Provider provider) { return provider::lookup; }

    /** Runs "cmd" or "/cmd"; errors are reported to the source, never thrown. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                // Up to ten characters before the error, then the rest of the input.
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                String before = (cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10), cursor);
                source.sendFailure(Component.literal(before + e.getInput().substring(cursor) + "<--[HERE]"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }

    private static String describe(Collection<? extends Entity> targets, String plural) {
        return targets.size() == 1 ? targets.iterator().next().getDisplayName().getString() : targets.size() + " " + plural;
    }

    private static int teleport(CommandSourceStack source, Collection<? extends Entity> targets, Vec3 pos) {
        for (Entity entity : targets) {
            if (entity instanceof ServerPlayer player) player.teleportTo(source.getLevel(), pos.x, pos.y, pos.z, player.getYRot(), player.getXRot());
            else entity.teleportTo(pos.x, pos.y, pos.z);
        }
        String message = String.format(Locale.ROOT, "Teleported %s to %f, %f, %f", describe(targets, "entities"), pos.x, pos.y, pos.z);
        source.sendSuccess(() -> Component.literal(message), true);
        return targets.size();
    }

    /** Full stacks into the inventory; whatever does not fit is dropped at the player's feet. */
    private static int give(CommandSourceStack source, ItemInput item, Collection<ServerPlayer> targets, int count) throws CommandSyntaxException {
        ItemStack one = item.createItemStack(1, false);
        for (ServerPlayer player : targets) {
            for (int left = count; left > 0; left -= one.getMaxStackSize()) {
                ItemStack stack = item.createItemStack(Math.min(left, one.getMaxStackSize()), false);
                if (!player.getInventory().add(stack) || !stack.isEmpty()) player.drop(stack, false);
            }
        }
        source.sendSuccess(() -> Component.literal("Gave " + count + " [" + one.getHoverName().getString() + "] to " + describe(targets, "players")), true);
        return targets.size();
    }

    private static int summon(CommandSourceStack source, ResourceLocation id, Vec3 pos) throws CommandSyntaxException {
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
            throw new SimpleCommandExceptionType(new LiteralMessage("Can't find element '" + id + "' of type 'minecraft:entity_type'")).create();
        }
        ServerLevel level = source.getLevel();
        // No NBT is read and mobs skip finalizeSpawn, which the game's /summon runs on a mob
        // summoned without NBT.
        Entity entity = BuiltInRegistries.ENTITY_TYPE.get(id).create(level);
        if (entity == null) throw ERROR_SUMMON_FAILED.create();
        entity.moveTo(pos.x, pos.y, pos.z, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (!level.addFreshEntity(entity)) throw ERROR_SUMMON_FAILED.create();
        source.sendSuccess(() -> Component.literal("Summoned new " + entity.getDisplayName().getString()), true);
        return 1;
    }

    private static int kill(CommandSourceStack source, Collection<? extends Entity> targets) {
        for (Entity entity : targets) entity.kill();
        source.sendSuccess(() -> Component.literal("Killed " + describe(targets, "entities")), true);
        return targets.size();
    }

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
