// Stand-in for Minecraft 1.21.1 (net.minecraft.server.MinecraftServer): a plain working replacement; the real game supplies this class.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** The integrated server: one overworld, a player list, commands, and a task queue drained at the start of each tick. */
public class MinecraftServer implements CommandSource, Executor {
    private final Path worldFolder;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    @Nullable private Commands commands;
    private int tickCount;
    private final boolean loadedFromSave;

    /** Loads the entities the last {@link #stopServer} saved in this world folder. */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.overworld = new ServerLevel(this, Level.OVERWORLD, 0L);
        ServerLifecycleHooks.handleServerAboutToStart(this);
        boolean loaded = false;
        try {
            loaded = overworld.loadEntities(entitiesFile());
        } catch (IOException e) {
            System.err.println("Could not load " + entitiesFile() + ": " + e);
        }
        this.loadedFromSave = loaded;
    }

    private Path entitiesFile() { return worldFolder.resolve("entities.dat"); }

    /** A villager and a zombie near spawn, as the host's starting scene of a new world (a saved world has its own). */
    public void spawnStarterMobs() {
        if (loadedFromSave) return;
        spawn(EntityType.VILLAGER, 2.5, 3.5);
        spawn(EntityType.ZOMBIE, -10.5, 12.5);
    }
    private void spawn(EntityType<?> type, double x, double z) {
        Entity e = type.create(overworld);
        if (e == null) return;
        e.moveTo(x, Level.SURFACE_Y + 1, z, 0.0F, 0.0F);
        overworld.addFreshEntity(e);
    }

    public PlayerList getPlayerList() { return playerList; }

    /** The command tree; built (firing RegisterCommandsEvent) on first use. */
    public synchronized Commands getCommands() {
        if (commands == null) {
            commands = new Commands(Commands.CommandSelection.INTEGRATED, Commands.createValidationContext(registryAccess()));
        }
        return commands;
    }
    public RegistryAccess.Frozen registryAccess() { return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY); }

    public ServerLevel overworld() { return overworld; }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return key == Level.OVERWORLD ? overworld : null; }
    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.atLowerCornerOf(overworld.getSharedSpawnPos()), Vec2.ZERO, overworld, 4,
                "Server", Component.literal("Server"), this, null);
    }

    /** Queues work for the main loop (run at the start of the next server tick). */
    @Override public void execute(Runnable task) { tasks.add(task); }

    /** One server tick: queued tasks, ServerTickEvent.Pre, the level's tick, ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        Runnable r;
        while ((r = tasks.poll()) != null) {
            try {
                r.run();
            } catch (Exception e) {
                System.err.println("Error executing task on Server: " + e);
                e.printStackTrace();
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        overworld.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }
    public int getTickCount() { return tickCount; }

    /** The stand-in saves only the entities (blocks come back as generated). */
    public boolean saveAllChunks(boolean suppressLogs, boolean flush, boolean forced) {
        try {
            overworld.saveEntities(entitiesFile());
            return true;
        } catch (IOException e) {
            System.err.println("Could not save " + entitiesFile() + ": " + e);
            return false;
        }
    }

    public void stopServer() {
        saveAllChunks(false, true, true);
        ServerLifecycleHooks.handleServerStopped(this);
    }

    // The console as a command source.
    @Override public void sendSystemMessage(Component message) { System.out.println(message.getString()); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
}
