// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.EntityArgument): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/** Targets players by name, UUID or selector (@s, @p, @r, @a); resolved through the server's player list. */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final Collection<String> EXAMPLES = Arrays.asList("Player", "0123", "@e", "@e[type=foo]", "dd12be42-52a9-4a91-a8a1-11c01849e498");
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    public static final SimpleCommandExceptionType ERROR_UNKNOWN_SELECTOR = new SimpleCommandExceptionType(new LiteralMessage("Unknown selector type"));
    public static final SimpleCommandExceptionType ERROR_SELECTOR_OPTIONS = new SimpleCommandExceptionType(new LiteralMessage("Selector options are not supported here"));

    final boolean single;
    final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument player() { return new EntityArgument(true, true); }
    public static EntityArgument players() { return new EntityArgument(false, true); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> list = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (list.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return list;
    }

    public static Collection<ServerPlayer> getOptionalPlayers(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader);
            char kind = reader.read();
            switch (kind) {
                case 'p', 'r', 's' -> selector = new EntitySelector(1, false, null, null, kind);
                case 'a' -> selector = new EntitySelector(Integer.MAX_VALUE, false, null, null, kind);
                case 'e', 'n' -> selector = new EntitySelector(kind == 'n' ? 1 : Integer.MAX_VALUE, true, null, null, kind);
                default -> {
                    reader.setCursor(reader.getCursor() - 1);
                    throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader);
                }
            }
            if (reader.canRead() && reader.peek() == '[') throw ERROR_SELECTOR_OPTIONS.createWithContext(reader);
        } else {
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            String text = reader.getString().substring(start, reader.getCursor());
            UUID uuid = null;
            try { uuid = UUID.fromString(text); } catch (IllegalArgumentException ignored) { }
            if (uuid != null) {
                selector = new EntitySelector(1, true, null, uuid, ' ');
            } else {
                if (text.isEmpty() || text.length() > 16) {
                    reader.setCursor(start);
                    throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
                }
                selector = new EntitySelector(1, false, text, null, ' ');
            }
        }
        if (selector.getMaxResults() > 1 && single) {
            reader.setCursor(start);
            throw (playersOnly ? ERROR_NOT_SINGLE_PLAYER : ERROR_NOT_SINGLE_ENTITY).createWithContext(reader);
        }
        if (selector.includesEntities() && playersOnly && !selector.isSelfSelector()) {
            reader.setCursor(start);
            throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
        }
        return selector;
    }

    @Override public Collection<String> getExamples() { return EXAMPLES; }
}
