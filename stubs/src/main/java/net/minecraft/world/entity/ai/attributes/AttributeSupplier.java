// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.attributes.AttributeSupplier): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    public AttributeSupplier(Map<Holder<Attribute>, Double> values) {
        this.values = Map.copyOf(values);
    }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return values.containsKey(attribute); }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double v = values.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return v;
    }

    public double getValue(Holder<Attribute> attribute) { return attribute.value().sanitizeValue(getBaseValue(attribute)); }

    /** Fresh instances for one entity, one per attribute this supplier holds. */
    public Map<Holder<Attribute>, AttributeInstance> createInstances() {
        Map<Holder<Attribute>, AttributeInstance> out = new LinkedHashMap<>();
        values.forEach((a, v) -> out.put(a, new AttributeInstance(a, v)));
        return out;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
