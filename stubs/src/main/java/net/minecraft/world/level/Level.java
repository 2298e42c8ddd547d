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
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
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
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: blocks in a map over a flat generator (grass at y=64, dirt, stone with coal and iron
 * ore, deepslate below y=0, bedrock at -64), block entities, entities and time. A client view
 * shares the same storage through {@link #Level(Level, boolean)}.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final int SURFACE_Y = 64;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected final WorldData data;
    private final DamageSources damageSources = new DamageSources();

    /** Everything a server level and its client views share. */
    protected static final class WorldData {
        final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
        final List<Entity> entities = new CopyOnWriteArrayList<>();
        final Set<BlockPos> lightSources = ConcurrentHashMap.newKeySet();
        final Holder<Biome> biome = Holder.Reference.createStandAlone(Biomes.PLAINS, new Biome());
        final long seed;
        volatile int highestPlaced = SURFACE_Y;
        public volatile long gameTime;
        public volatile long dayTime;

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
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    @Nullable public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY); }
    public DamageSources damageSources() { return damageSources; }
    /**
     * This stub always gives (0, 65, 0), one block above the flat surface; the game reads the
     * spawn point from its saved level data.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, SURFACE_Y + 1, 0); }

    public long getGameTime() { return data.gameTime; }
    public long getDayTime() { return data.dayTime; }
    // The stand-in has no weather.
    public boolean isRaining() { return false; }
    public boolean isThundering() { return false; }
    public Holder<Biome> getBiome(BlockPos pos) { return data.biome; }

    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos); }
    /**
     * Every in-bounds position counts as loaded in this stub; the game reports only chunks it
     * holds in memory as loaded.
     */
    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos); }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = data.blocks.get(pos);
        return s != null ? s : generated(pos.getX(), pos.getY(), pos.getZ());
    }

    /** The flat world's block at a position nothing has changed. */
    protected BlockState generated(int x, int y, int z) {
        Block b;
        if (y > SURFACE_Y || y < getMinBuildHeight()) b = Blocks.AIR;
        else if (y == SURFACE_Y) b = Blocks.GRASS_BLOCK;
        else if (y >= SURFACE_Y - 3) b = Blocks.DIRT;
        else if (y == getMinBuildHeight()) b = Blocks.BEDROCK;
        else if (y < 0) b = Blocks.DEEPSLATE;
        else {
            long h = data.seed ^ (x * 3129871L) ^ (z * 116129781L) ^ (y * 42317861L);
            h = (h * h * 42317861L + h * 11L) * 0x9E3779B97F4A7C15L;
            int roll = (int) Math.floorMod(h >>> 16, 1000L);
            b = roll < 12 ? Blocks.COAL_ORE : roll < 20 ? Blocks.IRON_ORE : Blocks.STONE;
        }
        return b.defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * This stub ignores the flags: no neighbor updates, shape updates or client notifications
     * happen as they would in the game. Because storage is shared, a client view sees the change
     * at once.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        data.blocks.put(pos, state);
        if (!state.isAir() && pos.getY() > data.highestPlaced) data.highestPlaced = pos.getY();
        if (state.getLightEmission() > 0) data.lightSources.add(pos); else data.lightSources.remove(pos);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        BlockEntity be = data.blockEntities.get(pos);
        if (be != null && old.getBlock() == state.getBlock()) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb && be == null) {
            BlockEntity created = eb.newBlockEntity(pos, state);
            if (created != null) {
                created.setLevel(this);
                data.blockEntities.put(pos, created);
            }
        }
        if (!isClientSide && old.getBlock() != state.getBlock()) state.onPlace(this, pos, old, false);
        return true;
    }

    /**
     * This stub always places air and ignores isMoving; the game places the block form of the
     * fluid at the position, so a waterlogged block leaves water behind.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    /** Breaks the block; with drop, its loot falls as item entities at the block. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos);
        return removeBlock(pos, false);
    }

    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return data.blockEntities.get(pos); }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = data.blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    /** Open sky: nothing that blocks motion above the position. */
    public boolean canSeeSky(BlockPos pos) {
        // The scan starts at the highest non-air block ever placed, a value setBlock only raises.
        // The game asks its light engine instead.
        for (int y = data.highestPlaced; y > pos.getY(); y--) {
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).blocksMotion()) return false;
        }
        return true;
    }

    /** Sky light is 15 under open sky, else 0; block light falls off by one per block from each light source. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // In this stub sky light is either 15 or 0, and block light ignores walls, so a source
        // emitting 14 at Manhattan distance 3 gives 11 even through stone. The game lets light
        // spread only through blocks that pass it.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (BlockPos src : data.lightSources) {
            best = Math.max(best, getBlockState(src).getLightEmission() - src.distManhattan(pos));
        }
        return best;
    }

    // NeoForge's ILevelExtension
    @Nullable public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable C context) {
        return cap.getCapability(this, pos, null, null, context);
    }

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
        return getEntities(EntityTypeTest.forClass(Entity.class), box, e -> e != except && filter.test(e));
    }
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

    /** The server reports sounds on stdout. */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub ignores the except player; in the game, that player is left out when the sound
        // is sent.
        if (!isClientSide) System.out.printf("[SOUND] %s at %.1f %.1f %.1f%n", sound.getLocation(), x, y, z);
    }
}
