// Stand-in for Minecraft 1.21.1 (net.minecraft.world.flag.FeatureFlagSet): a plain working replacement; the real game supplies this class.
package net.minecraft.world.flag;

/** The experimental features a thing needs; the stand-in has only the vanilla set. */
public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
