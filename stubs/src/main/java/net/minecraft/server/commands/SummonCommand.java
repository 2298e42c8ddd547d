// Stand-in for Minecraft 1.21.1 (net.minecraft.server.commands.SummonCommand): a plain working replacement; the real game supplies this class.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** /summon <entity> [pos]. */
public class SummonCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN = new DynamicCommandExceptionType(
            id -> new LiteralMessage("Can't find element '" + id + "' of type 'minecraft:entity_type'"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("summon").requires(s -> s.hasPermission(2))
                .then(Commands.argument("entity", ResourceLocationArgument.id())
                        .executes(ctx -> summon(ctx.getSource(), ResourceLocationArgument.getId(ctx, "entity"), ctx.getSource().getPosition()))
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(ctx -> summon(ctx.getSource(), ResourceLocationArgument.getId(ctx, "entity"), Vec3Argument.getVec3(ctx, "pos"))))));
    }

    private static int summon(CommandSourceStack source, ResourceLocation id, Vec3 pos) throws CommandSyntaxException {
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) throw ERROR_UNKNOWN.create(id);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        Entity e = type.create(source.getLevel());
        if (e == null) throw ERROR_FAILED.create();
        e.moveTo(pos.x, pos.y, pos.z, source.getLevel().getRandom().nextFloat() * 360.0F, 0.0F);
        if (!source.getLevel().addFreshEntity(e)) throw ERROR_FAILED.create();
        source.sendSuccess(() -> Component.literal("Summoned new " + e.getDisplayName().getString()), true);
        return 1;
    }
}
