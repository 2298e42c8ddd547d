// Stand-in for Minecraft 1.21.1 (net.minecraft.core.DefaultedRegistry): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    @Override ResourceLocation getKey(T value);
    @Override T get(@Nullable ResourceLocation id);
    @Override T byId(int id);
    ResourceLocation getDefaultKey();
}
