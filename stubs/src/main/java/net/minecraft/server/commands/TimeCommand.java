// Stand-in for Minecraft 1.21.1 (net.minecraft.server.commands.TimeCommand): a plain working replacement; the real game supplies this class.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/** /time set <ticks>|day|noon|night|midnight, /time add <ticks>, /time query daytime|gametime|day. */
public class TimeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("time").requires(s -> s.hasPermission(2))
                .then(Commands.literal("set")
                        .then(Commands.literal("day").executes(ctx -> set(ctx.getSource(), 1000)))
                        .then(Commands.literal("noon").executes(ctx -> set(ctx.getSource(), 6000)))
                        .then(Commands.literal("night").executes(ctx -> set(ctx.getSource(), 13000)))
                        .then(Commands.literal("midnight").executes(ctx -> set(ctx.getSource(), 18000)))
                        .then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(ctx -> set(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "time")))))
                .then(Commands.literal("add")
                        .then(Commands.argument("time", IntegerArgumentType.integer(0))
                                .executes(ctx -> set(ctx.getSource(), ctx.getSource().getLevel().getDayTime() + IntegerArgumentType.getInteger(ctx, "time")))))
                .then(Commands.literal("query")
                        .then(Commands.literal("daytime").executes(ctx -> query(ctx.getSource(), ctx.getSource().getLevel().getDayTime() % 24000L)))
                        .then(Commands.literal("gametime").executes(ctx -> query(ctx.getSource(), ctx.getSource().getLevel().getGameTime() % Integer.MAX_VALUE)))
                        .then(Commands.literal("day").executes(ctx -> query(ctx.getSource(), ctx.getSource().getLevel().getDayTime() / 24000L % Integer.MAX_VALUE)))));
    }

    private static int set(CommandSourceStack source, long time) {
        source.getLevel().setDayTime(time);
        int shown = (int) (source.getLevel().getDayTime() % 24000L);
        source.sendSuccess(() -> Component.literal("Set the time to " + shown), true);
        return shown;
    }

    private static int query(CommandSourceStack source, long value) {
        source.sendSuccess(() -> Component.literal("The time is " + value), false);
        return (int) value;
    }
}
