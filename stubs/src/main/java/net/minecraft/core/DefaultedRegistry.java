// Stand-in for Minecraft 1.21.1 (net.minecraft.core.DefaultedRegistry): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {}
