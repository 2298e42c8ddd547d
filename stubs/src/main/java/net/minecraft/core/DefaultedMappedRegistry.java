// Stand-in for Minecraft 1.21.1 (net.minecraft.core.DefaultedMappedRegistry): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry that answers its default entry (e.g. air) for unknown ids and values. */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override public ResourceLocation getKey(T value) {
        ResourceLocation id = super.getKey(value);
        return id == null ? defaultKey : id;
    }

    @Override public T get(@Nullable ResourceLocation id) {
        T v = super.get(id);
        return v == null ? super.get(defaultKey) : v;
    }
}
