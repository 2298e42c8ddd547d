// Stand-in for Minecraft 1.21.1 (net.minecraft.tags.TagKey): a plain working replacement; the real game supplies this class.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A tag id in a registry. The stand-in keeps each tag's members in a plain set, filled by whoever defines the content. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** The stand-in's member set (mutable). */
    @SuppressWarnings("unchecked")
    public Set<T> members() { return (Set<T>) MEMBERS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet()); }

    public boolean contains(T value) { return members().contains(value); }
}
