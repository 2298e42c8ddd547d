// Stand-in for Minecraft 1.21.1 (net.minecraft.core.component.DataComponentType): a plain working replacement; the real game supplies this class.
package net.minecraft.core.component;

/** A typed key for a piece of item data; the stand-in keeps no codecs. */
public interface DataComponentType<T> {}
