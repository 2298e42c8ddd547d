// Stand-in for Minecraft 1.21.1 (net.minecraft.server.level.ServerLevel): a plain working replacement; the real game supplies this class.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server's world: oak trees and a chest near spawn, ticks entities, advances time, keeps SavedData. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        data.dayTime = 1000L;
        int[][] trees = {{6, 4}, {-8, 5}, {5, -9}, {-7, -7}, {14, 12}, {-15, 10}, {11, -16},
                {16, -2}, {-16, -3}, {2, 16}, {-2, -16}, {19, 7}, {21, -9}, {-20, -13}, {9, 20}, {-22, 0}, {13, -21}, {-12, -21}};
        for (int[] t : trees) placeTree(new BlockPos(t[0], SURFACE_Y + 1, t[1]), 4 + Math.floorMod(t[0] * 31 + t[1], 3));
        setBlock(new BlockPos(3, SURFACE_Y + 1, -2), Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
    }

    private void placeTree(BlockPos base, int height) {
        BlockState log = Blocks.OAK_LOG.defaultBlockState(), leaves = Blocks.OAK_LEAVES.defaultBlockState();
        int top = base.getY() + height - 1;
        for (int y = top - 2; y <= top + 1; y++) {
            int r = y >= top ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (r == 2 && Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
                BlockPos p = new BlockPos(base.getX() + dx, y, base.getZ() + dz);
                if (getBlockState(p).isAir()) setBlock(p, leaves, Block.UPDATE_ALL);
            }
        }
        for (int y = 0; y < height; y++) setBlock(base.above(y), log, Block.UPDATE_ALL);
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** One game tick: time moves on, then every entity ticks; removed entities leave the world. */
    public void tick(BooleanSupplier hasTimeLeft) {
        // hasTimeLeft is ignored and only time and entities advance here; dayTime always grows by
        // one, while the game moves it only when the daylight-cycle rule is on.
        data.gameTime++;
        data.dayTime++;
        for (Entity e : new ArrayList<>(entityList())) {
            if (!e.isRemoved()) e.tick();
        }
        entityList().removeIf(Entity::isRemoved);
    }

    public void setDayTime(long time) { data.dayTime = time; }

    /** Stand-in for the level's entity storage: every entity that saves (players do not) in one file. */
    public void saveEntities(Path file) throws IOException {
        ListTag list = new ListTag();
        for (Entity e : getAllEntities()) {
            CompoundTag tag = new CompoundTag();
            if (e.save(tag)) list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", list);
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(root, file);
    }

    /** Puts back the entities {@link #saveEntities} wrote; false when there is no such file. */
    public boolean loadEntities(Path file) throws IOException {
        if (!Files.exists(file)) return false;
        ListTag list = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getList("Entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) EntityType.create(list.getCompound(i), this).ifPresent(this::addFreshEntity);
        return true;
    }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    @Nullable public Entity getEntity(UUID uuid) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            T t = e.isRemoved() ? null : test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** Prints the particle burst, e.g. "[PARTICLE] minecraft:heart x5 at 1.5 65.0 2.5"; returns how many players it reached. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                          double dx, double dy, double dz, double speed) {
        // Offsets and speed are ignored and every player in the level is counted; the game sends a
        // packet only to players within range and returns how many got it.
        System.out.printf("[PARTICLE] %s x%d at %.1f %.1f %.1f%n",
                BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()), count, x, y, z);
        return players().size();
    }

    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
