// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.properties.Property): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.StringRepresentable;

/** A named block-state property with a fixed set of values; a value's name is its serialized name. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, Collection<T> values) {
        this.name = name;
        this.clazz = clazz;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public Collection<T> getPossibleValues() { return values; }
    public String getName(T value) { return value instanceof StringRepresentable s ? s.getSerializedName() : value.toString(); }
    public Optional<T> getValue(String valueName) {
        return values.stream().filter(v -> getName(v).equals(valueName)).findFirst();
    }

    @Override public String toString() { return "Property{name=" + name + ", values=" + values + "}"; }
}
