// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.selector.EntitySelector): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** A player name / UUID, or one of the selectors @s @p @r @a (no [..] filters in the stand-in). */
public class EntitySelector {
    private final int maxResults;
    private final boolean includesEntities;
    @Nullable private final String playerName;
    @Nullable private final UUID entityUUID;
    private final char kind;

    public EntitySelector(int maxResults, boolean includesEntities, @Nullable String playerName, @Nullable UUID entityUUID, char kind) {
        this.maxResults = maxResults;
        this.includesEntities = includesEntities;
        this.playerName = playerName;
        this.entityUUID = entityUUID;
        this.kind = kind;
    }

    public int getMaxResults() { return maxResults; }
    public boolean includesEntities() { return includesEntities; }
    public boolean isSelfSelector() { return kind == 's'; }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return players.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> out = new ArrayList<>();
        if (playerName != null) {
            ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(playerName);
            if (p != null) out.add(p);
            return out;
        }
        if (entityUUID != null) {
            ServerPlayer p = source.getServer().getPlayerList().getPlayer(entityUUID);
            if (p != null) out.add(p);
            return out;
        }
        if (kind == 's') {
            if (source.getEntity() instanceof ServerPlayer p) out.add(p);
            return out;
        }
        List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
        Vec3 at = source.getPosition();
        switch (kind) {
            case 'p' -> all.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(at))).ifPresent(out::add);
            case 'r' -> { if (!all.isEmpty()) out.add(all.get(new java.util.Random().nextInt(all.size()))); }
            default -> out.addAll(all);
        }
        return out.size() > maxResults ? out.subList(0, maxResults) : out;
    }
}
