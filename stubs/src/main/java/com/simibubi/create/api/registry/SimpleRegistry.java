// Stand-in for the Create mod's API (6.0): plain replacement; Create supplies this class.
package com.simibubi.create.api.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

/** Maps keys (blocks...) to values through providers, asked in order. */
public final class SimpleRegistry<K, V> {
    private final List<Provider<K, V>> providers = new CopyOnWriteArrayList<>();

    private SimpleRegistry() {}

    public static <K, V> SimpleRegistry<K, V> create() { return new SimpleRegistry<>(); }

    public void addProvider(Provider<K, V> provider) { providers.add(provider); }

    @Nullable
    public V get(K object) {
        for (Provider<K, V> provider : providers) {
            V value = provider.get(object);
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
