// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.Level): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: blocks in a map over a flat generator (grass at y=64, dirt, stone with scattered ores,
 * deepslate below y=0, bedrock at -64), block entities, entities, time and weather. A client view
 * shares the same storage through {@link #Level(Level, boolean)}.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public static final int MAX_LEVEL_SIZE = 30000000;
    public static final int TICKS_PER_DAY = 24000;
    public static final int SURFACE_Y = 64;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected final WorldData data;
    private final DamageSources damageSources = new DamageSources();

    /** Everything a server level and its client views share. */
    protected static final class WorldData {
        public final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
        final List<Entity> entities = new CopyOnWriteArrayList<>();
        final Map<Long, Integer> columnTop = new ConcurrentHashMap<>();
        final Set<BlockPos> lightSources = ConcurrentHashMap.newKeySet();
        public final long seed;
        public volatile long gameTime;
        public volatile long dayTime;
        public volatile boolean raining, thundering;
        public BlockPos spawnPos = new BlockPos(0, SURFACE_Y + 1, 0);
        final Holder<Biome> biome = Holder.Reference.createStandAlone(Biomes.PLAINS, new Biome(0.8F, true));

        WorldData(long seed) { this.seed = seed; }
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.data = new WorldData(seed);
    }

    /** A view of another level's world (the client's level shows the server's blocks and entities). */
    protected Level(Level shareFrom, boolean isClientSide) {
        this.dimension = shareFrom.dimension;
        this.isClientSide = isClientSide;
        this.data = shareFrom.data;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Nullable @Override public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY); }
    public DamageSources damageSources() { return damageSources; }
    public BlockPos getSharedSpawnPos() { return data.spawnPos; }
    public int getSeaLevel() { return 63; }
    public long getSeed() { return data.seed; }
    @Override public void close() {}

    // ---- time and weather ----
    public long getGameTime() { return data.gameTime; }
    @Override public long getDayTime() { return data.dayTime; }
    public boolean isNight() { long t = data.dayTime % TICKS_PER_DAY; return t >= 13000 && t < 23000; }
    public boolean isDay() { return !isNight(); }
    public boolean isRaining() { return data.raining; }
    public boolean isThundering() { return data.raining && data.thundering; }
    public float getRainLevel(float partial) { return data.raining ? 1.0F : 0.0F; }
    public float getThunderLevel(float partial) { return isThundering() ? 1.0F : 0.0F; }
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }
    public float getTimeOfDay(float partial) {
        double d = ((data.dayTime % TICKS_PER_DAY) / 24000.0 - 0.25);
        if (d < 0) d += 1;
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }
    public Holder<Biome> getBiome(BlockPos pos) { return data.biome; }

    // ---- blocks ----
    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < MAX_LEVEL_SIZE && Math.abs(pos.getZ()) < MAX_LEVEL_SIZE;
    }
    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos); }
    public boolean hasChunkAt(BlockPos pos) { return isInWorldBounds(pos); }
    public boolean hasChunk(int chunkX, int chunkZ) { return true; }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = data.blocks.get(pos);
        return s != null ? s : generated(pos.getX(), pos.getY(), pos.getZ());
    }

    /** The flat world's block at a position nothing has changed. */
    protected BlockState generated(int x, int y, int z) {
        if (y > SURFACE_Y || y < getMinBuildHeight()) return (y < getMinBuildHeight() ? Blocks.VOID_AIR : Blocks.AIR).defaultBlockState();
        if (y == SURFACE_Y) return Blocks.GRASS_BLOCK.defaultBlockState();
        if (y >= SURFACE_Y - 3) return Blocks.DIRT.defaultBlockState();
        if (y == getMinBuildHeight()) return Blocks.BEDROCK.defaultBlockState();
        boolean deep = y < 0;
        long h = hash(x, y, z);
        int roll = (int) Math.floorMod(h, 10000L);
        Block ore = null;
        if (roll < 120 && y >= 0) ore = Blocks.COAL_ORE;
        else if (roll < 200 && y >= -24 && y <= 56) ore = deep ? Blocks.DEEPSLATE_IRON_ORE : Blocks.IRON_ORE;
        else if (roll < 250 && y >= -16 && y <= 48) ore = deep ? Blocks.DEEPSLATE_COPPER_ORE : Blocks.COPPER_ORE;
        else if (roll < 270 && y <= 32) ore = deep ? Blocks.DEEPSLATE_GOLD_ORE : Blocks.GOLD_ORE;
        else if (roll < 300 && y <= 15) ore = deep ? Blocks.DEEPSLATE_REDSTONE_ORE : Blocks.REDSTONE_ORE;
        else if (roll < 315 && y <= 30) ore = deep ? Blocks.DEEPSLATE_LAPIS_ORE : Blocks.LAPIS_ORE;
        else if (roll < 325 && y <= 15) ore = deep ? Blocks.DEEPSLATE_DIAMOND_ORE : Blocks.DIAMOND_ORE;
        else if (roll < 330 && y >= 32) ore = Blocks.EMERALD_ORE;
        else if (roll < 400 && !deep) ore = Blocks.GRAVEL;
        if (ore != null) return ore.defaultBlockState();
        return (deep ? Blocks.DEEPSLATE : Blocks.STONE).defaultBlockState();
    }

    private long hash(int x, int y, int z) {
        long h = data.seed ^ (x * 3129871L) ^ (z * 116129781L) ^ ((long) y * 42317861L);
        h = h * h * 42317861L + h * 11L;
        h ^= (h >>> 29);
        return h * 0x9E3779B97F4A7C15L >>> 16;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        data.blocks.put(pos, state);
        if (!state.isAir()) data.columnTop.merge(columnKey(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        if (state.getLightEmission() > 0) data.lightSources.add(pos); else data.lightSources.remove(pos);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        BlockEntity be = data.blockEntities.get(pos);
        if (be != null && old.getBlock() == state.getBlock()) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb && be == null) {
            BlockEntity created = eb.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        if (!isClientSide && old.getBlock() != state.getBlock()) state.onPlace(this, pos, old, false);
        return true;
    }

    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) { return destroyBlock(pos, drop, breaker, 512); }

    /** Breaks the block; with drop, its loot falls as item entities at the block. */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, breaker, ItemStack.EMPTY);
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return data.blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = data.blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = data.blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }
    public void blockUpdated(BlockPos pos, Block block) {}
    public void updateNeighborsAt(BlockPos pos, Block block) {}
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}

    private static long columnKey(int x, int z) { return ChunkPos.asLong(x, z); }

    /** Highest y in the column whose block stops motion or holds fluid. */
    private int topOf(int x, int z) {
        int y = Math.max(SURFACE_Y, data.columnTop.getOrDefault(columnKey(x, z), getMinBuildHeight()));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, y, z);
        for (; y > getMinBuildHeight(); y--) {
            p.setY(y);
            BlockState s = getBlockState(p);
            if (s.blocksMotion() || s.liquid()) return y;
        }
        return getMinBuildHeight();
    }
    public int getHeight(Heightmap.Types type, int x, int z) { return topOf(x, z) + 1; }
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    public boolean canSeeSky(BlockPos pos) { return pos.getY() > topOf(pos.getX(), pos.getZ()); }

    /** Sky light is 15 under open sky, else 0; block light falls off by one per block from each light source. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (BlockPos src : data.lightSources) {
            int d = Math.abs(src.getX() - pos.getX()) + Math.abs(src.getY() - pos.getY()) + Math.abs(src.getZ() - pos.getZ());
            best = Math.max(best, getBlockState(src).getLightEmission() - d);
        }
        return Math.max(0, best);
    }
    public int getSkyDarken() { return isNight() ? 11 : 0; }
    public int getRawBrightness(BlockPos pos, int amount) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - amount, getBrightness(LightLayer.BLOCK, pos));
    }
    public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }

    /** Walks the ray cell by cell and stops at the first block the context counts. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        double len = d.length();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int steps = (int) Math.ceil(len / 0.05);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = steps == 0 ? from : from.lerp(to, (double) i / steps);
            p.set(Math.floor(at.x), Math.floor(at.y), Math.floor(at.z));
            if (p.equals(last)) continue;
            last = p.immutable();
            BlockState s = getBlockState(last);
            boolean hit = switch (ctx.block()) {
                case COLLIDER, FALLDAMAGE_RESETTING -> s.blocksMotion();
                default -> !s.isAir() && !s.liquid();
            };
            if (!hit && ctx.fluid() != ClipContext.Fluid.NONE && s.liquid()) hit = true;
            if (hit) {
                AABB box = new AABB(last);
                Vec3 loc = box.clip(from, to).orElse(at);
                return new BlockHitResult(loc, faceOf(box, loc, d), last, box.contains(from));
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(from.x - to.x, from.y - to.y, from.z - to.z), BlockPos.containing(to));
    }

    private static Direction faceOf(AABB box, Vec3 loc, Vec3 dir) {
        double eps = 1.0E-6;
        if (Math.abs(loc.x - box.minX) < eps && dir.x > 0) return Direction.WEST;
        if (Math.abs(loc.x - box.maxX) < eps && dir.x < 0) return Direction.EAST;
        if (Math.abs(loc.y - box.minY) < eps && dir.y > 0) return Direction.DOWN;
        if (Math.abs(loc.y - box.maxY) < eps && dir.y < 0) return Direction.UP;
        if (Math.abs(loc.z - box.minZ) < eps && dir.z > 0) return Direction.NORTH;
        if (Math.abs(loc.z - box.maxZ) < eps && dir.z < 0) return Direction.SOUTH;
        return Direction.getNearest(-dir.x, -dir.y, -dir.z);
    }

    // ---- capabilities (NeoForge's ILevelExtension) ----
    @Nullable public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable C context) {
        return cap.getCapability(this, pos, null, null, context);
    }
    @Nullable public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable BlockState state,
                                           @Nullable BlockEntity be, @Nullable C context) {
        return cap.getCapability(this, pos, state, be, context);
    }

    // ---- entities ----
    /** Every entity in the world, players included. */
    public Iterable<Entity> getAllEntities() { return data.entities; }
    protected List<Entity> entityList() { return data.entities; }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || data.entities.contains(entity)) return false;
        data.entities.add(entity);
        if (!isClientSide) {
            EntityJoinLevelEvent event = new EntityJoinLevelEvent(entity, this);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) {
                data.entities.remove(entity);
                return false;
            }
        }
        return true;
    }

    @Nullable public Entity getEntity(int id) {
        for (Entity e : data.entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : data.entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }
    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : data.entities) {
            if (e.isRemoved() || !e.getBoundingBox().intersects(box)) continue;
            T t = test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(clazz), box, filter);
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : data.entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }
    @Nullable public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }
    @Nullable public Player getNearestPlayer(double x, double y, double z, double maxDist, @Nullable Predicate<Entity> filter) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((maxDist < 0 || d < maxDist * maxDist) && d < bestD) { bestD = d; best = p; }
        }
        return best;
    }
    @Nullable public Player getNearestPlayer(double x, double y, double z, double maxDist, boolean creativeToo) {
        return getNearestPlayer(x, y, z, maxDist, (Predicate<Entity>) null);
    }
    @Nullable public Player getNearestPlayer(Entity near, double maxDist) {
        return getNearestPlayer(near.getX(), near.getY(), near.getZ(), maxDist, false);
    }
    public boolean hasNearbyAlivePlayer(double x, double y, double z, double dist) {
        return getNearestPlayer(x, y, z, dist, (Predicate<Entity>) Entity::isAlive) != null;
    }
    public void broadcastEntityEvent(Entity entity, byte event) {}

    // ---- sound and particles: the server prints them ----
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(@Nullable Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, at.getX(), at.getY(), at.getZ(), sound, source, volume, pitch);
    }
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (isClientSide) return;
        System.out.printf("[SOUND] %s at %.1f %.1f %.1f%n", sound.getLocation(), x, y, z);
    }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void levelEvent(@Nullable Player except, int type, BlockPos pos, int data) {}
}
