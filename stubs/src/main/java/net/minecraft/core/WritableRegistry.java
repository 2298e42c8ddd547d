// Stand-in for Minecraft 1.21.1 (net.minecraft.core.WritableRegistry): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info);
    boolean isEmpty();
}
