// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.commands.arguments.selector;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/** A player name, or one of the selectors @s @p @a (no [..] options in the stand-in). */
public class EntitySelector {
    @Nullable private final String playerName;
    private final char kind;

    public EntitySelector(@Nullable String playerName, char kind) {
        this.playerName = playerName;
        this.kind = kind;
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
