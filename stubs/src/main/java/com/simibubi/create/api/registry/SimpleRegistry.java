// Stand-in for the Create mod's API (Create 6.0, com.simibubi.create.api.registry.SimpleRegistry): a plain working replacement; Create supplies this class.
package com.simibubi.create.api.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

/** Maps keys (blocks, block entity types...) to values: explicit registrations first, then providers in order. */
public final class SimpleRegistry<K, V> {
    private final Map<K, V> registrations = new ConcurrentHashMap<>();
    private final List<Provider<K, V>> providers = new CopyOnWriteArrayList<>();

    private SimpleRegistry() {}

    public static <K, V> SimpleRegistry<K, V> create() { return new SimpleRegistry<>(); }

    public void register(K object, V value) {
        if (registrations.putIfAbsent(object, value) != null) {
            throw new IllegalArgumentException("Object already registered: " + object);
        }
    }

    public void addProvider(Provider<K, V> provider) { providers.add(provider); }

    @Nullable
    public V get(K object) {
        V value = registrations.get(object);
        if (value != null) return value;
        for (Provider<K, V> provider : providers) {
            value = provider.get(object);
            if (value != null) return value;
        }
        return null;
    }

    @FunctionalInterface
    public interface Provider<K, V> {
        /** The value for this object, or null to leave it to other providers. */
        @Nullable
        V get(K object);
    }
}
