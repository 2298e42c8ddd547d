// Stand-in for Minecraft 1.21.1 (net.minecraft.world.flag.FeatureFlags): a plain working replacement; the real game supplies this class.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet();
}
