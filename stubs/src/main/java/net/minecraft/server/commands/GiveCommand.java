// Stand-in for Minecraft 1.21.1 (net.minecraft.server.commands.GiveCommand): a plain working replacement; the real game supplies this class.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** /give <targets> <item> [count]: into the inventory, the rest dropped at the player's feet. */
public class GiveCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("give").requires(s -> s.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("item", ItemArgument.item(context))
                                .executes(ctx -> give(ctx.getSource(), ItemArgument.getItem(ctx, "item"), EntityArgument.getPlayers(ctx, "targets"), 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                        .executes(ctx -> give(ctx.getSource(), ItemArgument.getItem(ctx, "item"),
                                                EntityArgument.getPlayers(ctx, "targets"), IntegerArgumentType.getInteger(ctx, "count")))))));
    }

    private static int give(CommandSourceStack source, ItemInput item, Collection<ServerPlayer> targets, int count) throws CommandSyntaxException {
        int max = item.createItemStack(1, false).getMaxStackSize();
        if (count > max * 100) throw new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(
                new com.mojang.brigadier.LiteralMessage("Can't give more than " + max * 100 + " of " + item.serialize())).create();
        for (ServerPlayer p : targets) {
            int left = count;
            while (left > 0) {
                int n = Math.min(max, left);
                left -= n;
                ItemStack stack = item.createItemStack(n, false);
                if (!p.getInventory().add(stack) || !stack.isEmpty()) p.drop(stack, false);
            }
        }
        String name = item.createItemStack(1, false).getHoverName().getString();
        String who = targets.size() == 1 ? targets.iterator().next().getDisplayName().getString() : targets.size() + " players";
        source.sendSuccess(() -> Component.literal("Gave " + count + " [" + name + "] to " + who), true);
        return targets.size();
    }
}
