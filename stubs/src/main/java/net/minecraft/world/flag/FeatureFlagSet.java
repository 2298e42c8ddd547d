// Stand-in for Minecraft 1.21.1 (net.minecraft.world.flag.FeatureFlagSet): a plain working replacement; the real game supplies this class.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<String> flags;
    FeatureFlagSet(Set<String> flags) { this.flags = Set.copyOf(flags); }
    public static FeatureFlagSet of() { return new FeatureFlagSet(Set.of()); }
    public boolean contains(String flag) { return flags.contains(flag); }
    public boolean isSubsetOf(FeatureFlagSet other) { return other.flags.containsAll(flags); }
    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.flags.equals(flags); }
    @Override public int hashCode() { return flags.hashCode(); }
}
