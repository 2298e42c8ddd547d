// Stand-in for Minecraft 1.21.1 (net.minecraft.core.Holder): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** A reference to a value, optionally with its registry key. */
public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    static <T> Holder<T> direct(T value) { return () -> value; }

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        public static <T> Reference<T> createStandAlone(ResourceKey<T> key, T value) { return new Reference<>(key, value); }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
