// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.biome.Biome): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.biome;

/** A biome's climate; the stand-in world is all plains. */
public final class Biome {
    private final float temperature;
    private final boolean hasPrecipitation;

    public Biome(float temperature, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    public float getBaseTemperature() { return temperature; }
    public boolean hasPrecipitation() { return hasPrecipitation; }
}
