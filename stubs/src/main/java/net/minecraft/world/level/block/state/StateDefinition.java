// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.state.StateDefinition): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

/** Every combination of a block's property values, each as one shared state object. */
public class StateDefinition<O, S> {
    private final Map<String, Property<?>> propertiesByName;
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new LinkedHashMap<>();

    private StateDefinition(O owner, Map<String, Property<?>> props, Factory<O, S> factory) {
        this.propertiesByName = props;
        List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
        for (Property<?> p : props.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> m : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m2 = new HashMap<>(m);
                    m2.put(p, v);
                    next.add(Collections.unmodifiableMap(m2));
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> m : combos) byValues.put(m, factory.create(owner, m));
    }

    public S any() { return byValues.values().iterator().next(); }
    public Property<?> getProperty(String name) { return propertiesByName.get(name); }

    /** The shared state with exactly these values (null if a value is not allowed). */
    S lookup(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            // A property whose name is already present replaces the earlier one here, while
            // Minecraft's builder throws IllegalArgumentException for a duplicate property name.
            for (Property<?> p : props) properties.put(p.getName(), p);
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
