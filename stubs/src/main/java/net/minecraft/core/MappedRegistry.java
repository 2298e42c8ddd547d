// Stand-in for Minecraft 1.21.1 (net.minecraft.core.MappedRegistry): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A mutable registry keeping insertion order; ids are the insertion index. */
public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Called before every read; BuiltInRegistries uses it to load the vanilla entries on first use. */
    protected void beforeLookup() {}

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value, RegistrationInfo info) {
        if (byLocation.containsKey(entryKey.location())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = Holder.Reference.createStandAlone(entryKey, value);
        toId.put(value, byId.size());
        byId.add(ref);
        byLocation.put(entryKey.location(), ref);
        byKey.put(entryKey, ref);
        byValue.put(value, ref);
        return ref;
    }

    @Nullable @Override public ResourceLocation getKey(T value) { beforeLookup();
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { beforeLookup();
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override public int getId(@Nullable T value) { beforeLookup(); Integer id = value == null ? null : toId.get(value); return id == null ? -1 : id; }

    @Nullable @Override public T byId(int id) { beforeLookup(); return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }

    @Nullable @Override public T get(@Nullable ResourceKey<T> k) { beforeLookup(); Holder.Reference<T> r = k == null ? null : byKey.get(k); return r == null ? null : r.value(); }

    @Nullable @Override public T get(@Nullable ResourceLocation id) { beforeLookup(); Holder.Reference<T> r = id == null ? null : byLocation.get(id); return r == null ? null : r.value(); }

    @Override public Set<ResourceLocation> keySet() { beforeLookup(); return Collections.unmodifiableSet(byLocation.keySet()); }

    @Override public Set<ResourceKey<T>> registryKeySet() { beforeLookup(); return Collections.unmodifiableSet(byKey.keySet()); }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() { beforeLookup();
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        byKey.forEach((k, r) -> m.put(k, r.value()));
        return Collections.unmodifiableSet(m.entrySet());
    }

    @Override public boolean containsKey(ResourceLocation id) { beforeLookup(); return byLocation.containsKey(id); }
    @Override public boolean containsKey(ResourceKey<T> k) { beforeLookup(); return byKey.containsKey(k); }
    @Override public int size() { beforeLookup(); return byId.size(); }
    @Override public boolean isEmpty() { return byId.isEmpty(); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { beforeLookup(); return Optional.ofNullable(byKey.get(k)); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { beforeLookup(); return Optional.ofNullable(byLocation.get(id)); }

    @Override public Holder<T> wrapAsHolder(T value) { beforeLookup();
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override public Stream<Holder.Reference<T>> holders() { beforeLookup(); return new ArrayList<>(byId).stream(); }

    @Override public Iterator<T> iterator() { beforeLookup(); return byId.stream().map(Holder.Reference::value).collect(Collectors.toList()).iterator(); }

    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        MappedRegistry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return self.key; }
            @Override public Stream<Holder.Reference<T>> listElements() { return self.holders(); }
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return self.getHolder(k); }
        };
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
