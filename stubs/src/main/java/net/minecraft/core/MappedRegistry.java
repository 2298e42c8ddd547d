// Stand-in for Minecraft 1.21.1 (net.minecraft.core.MappedRegistry): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A mutable registry keeping insertion order. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Called before every read; BuiltInRegistries uses it to load the vanilla entries on first use. */
    protected void beforeLookup() {}

    /**
     * No frozen state is kept, so entries may be added at any time, unlike the game's registry,
     * which throws once frozen.
     */
    public synchronized void register(ResourceKey<T> entryKey, T value) {
        if (byLocation.containsKey(entryKey.location())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        byLocation.put(entryKey.location(), value);
        byValue.put(value, entryKey.location());
    }

    @Nullable @Override public ResourceLocation getKey(T value) {
        beforeLookup();
        return byValue.get(value);
    }

    @Nullable @Override public T get(@Nullable ResourceLocation id) {
        beforeLookup();
        return byLocation.get(id);
    }

    @Override public boolean containsKey(ResourceLocation id) {
        beforeLookup();
        return byLocation.containsKey(id);
    }

    @Override public Set<ResourceLocation> keySet() {
        beforeLookup();
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override public Iterator<T> iterator() {
        beforeLookup();
        return new ArrayList<>(byLocation.values()).iterator();
    }
}
