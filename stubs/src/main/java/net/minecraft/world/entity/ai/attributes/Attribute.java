// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.attributes.Attribute): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.attributes;

public abstract class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
    public String getDescriptionId() { return descriptionId; }
    public double sanitizeValue(double value) { return value; }

    @Override
    public String toString() { return descriptionId; }
}
