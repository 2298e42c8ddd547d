// Stand-in for Minecraft 1.21.1 (net.minecraft.server.MinecraftServer): a plain working replacement; the real game supplies this class.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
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

/**
 * The integrated server: one overworld, a player list, commands, and a task queue that the main
 * loop drains each {@link #tickServer} (20 a second, driven by the host).
 */
public class MinecraftServer implements CommandSource, Executor, AutoCloseable {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    @Nullable private Commands commands;
    private int tickCount;
    private volatile boolean running = true;
    @Nullable private Thread serverThread;

    public MinecraftServer(Path worldFolder) { this(worldFolder, 0L); }

    public MinecraftServer(Path worldFolder, long seed) {
        this.worldFolder = worldFolder;
        this.playerList = new PlayerList(this);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
        net.neoforged.neoforge.server.ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    /** A villager and a zombie near spawn, as the host's starting scene. */
    public void spawnStarterMobs() {
        ServerLevel level = overworld();
        spawn(level, EntityType.VILLAGER, 2.5, Level.SURFACE_Y + 1, 3.5);
        spawn(level, EntityType.ZOMBIE, -10.5, Level.SURFACE_Y + 1, 12.5);
    }
    private static void spawn(ServerLevel level, EntityType<?> type, double x, double y, double z) {
        Entity e = type.create(level);
        if (e == null) return;
        e.moveTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(e);
    }

    public PlayerList getPlayerList() { return playerList; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    public int getMaxPlayers() { return 8; }

    /** The command tree; built (firing RegisterCommandsEvent) on first use. */
    public synchronized Commands getCommands() {
        if (commands == null) {
            commands = new Commands(Commands.CommandSelection.INTEGRATED, Commands.createValidationContext(registryAccess()));
        }
        return commands;
    }
    public RegistryAccess.Frozen registryAccess() { return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }
    public Path getServerDirectory() { return worldFolder.toAbsolutePath().getParent() == null ? worldFolder : worldFolder.toAbsolutePath().getParent(); }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, Vec3.atLowerCornerOf(level.getSharedSpawnPos()), Vec2.ZERO, level, 4,
                "Server", Component.literal("Server"), this, null);
    }

    // ---- the task queue and the tick ----
    /** Queues work for the main loop (run at the start of the next server tick). */
    @Override public void execute(Runnable task) { tasks.add(task); }
    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        execute(() -> {
            try { task.run(); f.complete(null); } catch (Throwable t) { f.completeExceptionally(t); }
        });
        return f;
    }
    public void runAllTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) {
            try { r.run(); } catch (Exception e) { System.err.println("Error executing task on Server: " + e); e.printStackTrace(); }
        }
    }
    public int getPendingTasksCount() { return tasks.size(); }

    /** One server tick: queued tasks, ServerTickEvent.Pre, every level's tick, ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        if (serverThread == null) serverThread = Thread.currentThread();
        tickCount++;
        runAllTasks();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
        if (tickCount % 6000 == 0) saveEverything();
    }
    public int getTickCount() { return tickCount; }
    public boolean isSameThread() { return serverThread == null || Thread.currentThread() == serverThread; }
    public boolean isRunning() { return running; }
    public boolean isStopped() { return !running; }
    public void halt(boolean wait) { running = false; }

    public void saveEverything() { for (ServerLevel level : levels.values()) level.save(); }
    public void stopServer() {
        running = false;
        saveEverything();
        net.neoforged.neoforge.server.ServerLifecycleHooks.handleServerStopped(this);
    }
    @Override public void close() { stopServer(); }

    public boolean isSingleplayer() { return true; }
    public boolean isDedicatedServer() { return false; }
    public int getOperatorUserPermissionLevel() { return 4; }
    public BlockPos getSpawnPos() { return overworld().getSharedSpawnPos(); }

    // ---- the console as a command source ----
    @Override public void sendSystemMessage(Component message) { System.out.println(message.getString()); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
}
