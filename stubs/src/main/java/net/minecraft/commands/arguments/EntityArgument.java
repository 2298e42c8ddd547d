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
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = error("No player was found");
    private static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = error("Only one player is allowed, but the provided selector allows more than one");
    private static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = error("Only players may be affected by this command, but the provided selector includes entities");
    private static final SimpleCommandExceptionType ERROR_UNKNOWN_SELECTOR = error("Unknown selector type");

    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument player() { return new EntityArgument(true); }
    public static EntityArgument players() { return new EntityArgument(false); }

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
        if (text.equals("@e") || text.equals("@n")) throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
        if (text.length() != 2 || "psa".indexOf(text.charAt(1)) < 0) throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader);
        if (single && text.equals("@a")) throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
        reader.setCursor(start + 2);
        return new EntitySelector(null, text.charAt(1));
    }

    private static SimpleCommandExceptionType error(String message) { return new SimpleCommandExceptionType(new LiteralMessage(message)); }
}
