// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = error("No entity was found");
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = error("No player was found");
    private static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = error("Only one player is allowed, but the provided selector allows more than one");
    private static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = error("Only players may be affected by this command, but the provided selector includes entities");
    private static final SimpleCommandExceptionType ERROR_UNKNOWN_SELECTOR = error("Unknown selector type");
    private static final SimpleCommandExceptionType ERROR_INVALID_TYPE = error("Invalid or unknown entity type");

    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entities() { return new EntityArgument(false, false); }
    public static EntityArgument player() { return new EntityArgument(true, true); }
    public static EntityArgument players() { return new EntityArgument(false, true); }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<? extends Entity> entities = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (entities.isEmpty()) throw NO_ENTITIES_FOUND.create();
        return entities;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        if (!text.startsWith("@")) return new EntitySelector(text, ' ');
        reader.setCursor(start);
        if ((text.startsWith("@e") || text.equals("@n")) && playersOnly) throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
        // The only option the stand-in reads: @e[type=<entity type id>].
        if (text.startsWith("@e[type=") && text.endsWith("]")) {
            ResourceLocation type = ResourceLocation.tryParse(text.substring(8, text.length() - 1));
            if (type == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(type)) throw ERROR_INVALID_TYPE.createWithContext(reader);
            reader.setCursor(start + text.length());
            return new EntitySelector(BuiltInRegistries.ENTITY_TYPE.get(type));
        }
        if (text.equals("@e")) {
            reader.setCursor(start + 2);
            return new EntitySelector(null);
        }
        // @r is rejected in this stub; the game reads it as one random player.
        if (text.length() != 2 || "psa".indexOf(text.charAt(1)) < 0) throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader);
        if (single && text.equals("@a")) throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
        reader.setCursor(start + 2);
        return new EntitySelector(null, text.charAt(1));
    }

    private static SimpleCommandExceptionType error(String message) { return new SimpleCommandExceptionType(new LiteralMessage(message)); }
}
