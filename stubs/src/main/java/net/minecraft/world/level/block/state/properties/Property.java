// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.properties.Property): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/** A named block-state property with a fixed set of values. */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract Collection<T> getPossibleValues();
    public abstract String getName(T value);
    public abstract Optional<T> getValue(String name);

    @Override public String toString() { return "Property{name=" + name + ", clazz=" + clazz + ", values=" + getPossibleValues() + "}"; }
}
