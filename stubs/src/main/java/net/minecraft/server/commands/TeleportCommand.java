// Stand-in for Minecraft 1.21.1 (net.minecraft.server.commands.TeleportCommand): a plain working replacement; the real game supplies this class.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** /tp <location> | /tp <targets> <location> | /tp <destination player> (players only in the stand-in). */
public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tp").requires(s -> s.hasPermission(2))
                .then(Commands.argument("location", Vec3Argument.vec3())
                        .executes(ctx -> teleport(ctx.getSource(), List.of(ctx.getSource().getEntityOrException()), Vec3Argument.getVec3(ctx, "location"))))
                .then(Commands.argument("destination", EntityArgument.player())
                        .executes(ctx -> teleport(ctx.getSource(), List.of(ctx.getSource().getEntityOrException()),
                                EntityArgument.getPlayer(ctx, "destination").position())))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("location", Vec3Argument.vec3())
                                .executes(ctx -> teleport(ctx.getSource(), EntityArgument.getPlayers(ctx, "targets"), Vec3Argument.getVec3(ctx, "location"))))));
    }

    private static int teleport(CommandSourceStack source, Collection<? extends Entity> targets, Vec3 pos) throws CommandSyntaxException {
        for (Entity e : targets) {
            if (e instanceof ServerPlayer p) p.teleportTo(source.getLevel(), pos.x, pos.y, pos.z, p.getYRot(), p.getXRot());
            else e.teleportTo(pos.x, pos.y, pos.z);
        }
        String where = String.format(Locale.ROOT, "%f, %f, %f", pos.x, pos.y, pos.z);
        String who = targets.size() == 1 ? targets.iterator().next().getDisplayName().getString() : targets.size() + " entities";
        source.sendSuccess(() -> Component.literal("Teleported " + who + " to " + where), true);
        return targets.size();
    }
}
