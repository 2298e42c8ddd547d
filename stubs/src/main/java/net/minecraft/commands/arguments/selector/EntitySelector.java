// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** A player name, or one of the selectors @s @p @a, or @e with an optional type (no other [..] options in the stand-in). */
public class EntitySelector {
    @Nullable private final String playerName;
    private final char kind;
    @Nullable private final EntityType<?> type;

    public EntitySelector(@Nullable String playerName, char kind) {
        this.playerName = playerName;
        this.kind = kind;
        this.type = null;
    }

    /** {@code @e}, or {@code @e[type=..]} with a type. */
    public EntitySelector(@Nullable EntityType<?> type) {
        this.playerName = null;
        this.kind = 'e';
        this.type = type;
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) {
        if (kind != 'e') return findPlayers(source);
        List<Entity> found = new ArrayList<>();
        for (Entity e : source.getLevel().getAllEntities()) {
            if (e.isAlive() && (type == null || e.getType() == type)) found.add(e);
        }
        return found;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        PlayerList playerList = source.getServer().getPlayerList();
        if (playerName != null) return Stream.ofNullable(playerList.getPlayerByName(playerName)).toList();
        List<ServerPlayer> all = playerList.getPlayers();
        return switch (kind) {
            case 's' -> source.getEntity() instanceof ServerPlayer player ? List.of(player) : List.of();
            case 'p' -> all.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).stream().toList();
            default -> List.copyOf(all);
        };
    }
}
