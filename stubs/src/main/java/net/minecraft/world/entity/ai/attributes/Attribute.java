// Stand-in for Minecraft 1.21.1: plain replacement (also does the real RangedAttribute's clamping); the real game supplies this class.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, minValue, maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double value) { return Math.max(minValue, Math.min(maxValue, value)); }

    @Override
    public String toString() { return descriptionId; }
}
