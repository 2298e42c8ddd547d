// Stand-in for Minecraft 1.21.1 (net.minecraft.server.commands.KillCommand): a plain working replacement; the real game supplies this class.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** /kill (the source's entity) or /kill <players>. */
public class KillCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("kill").requires(s -> s.hasPermission(2))
                .executes(ctx -> kill(ctx.getSource(), List.of(ctx.getSource().getEntityOrException())))
                .then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> kill(ctx.getSource(), EntityArgument.getPlayers(ctx, "targets")))));
    }

    private static int kill(CommandSourceStack source, Collection<? extends Entity> targets) {
        for (Entity e : targets) e.kill();
        String who = targets.size() == 1 ? targets.iterator().next().getDisplayName().getString() : targets.size() + " entities";
        source.sendSuccess(() -> Component.literal("Killed " + who), true);
        return targets.size();
    }
}
