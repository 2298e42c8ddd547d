// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.CommandBuildContext): a plain working replacement; the real game supplies this class.
package net.minecraft.commands;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public interface CommandBuildContext extends HolderLookup.Provider {
    static CommandBuildContext simple(HolderLookup.Provider provider, FeatureFlagSet enabledFeatures) {
        return new CommandBuildContext() {
            @Override public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return provider.lookup(key); }
            @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return provider.listRegistries(); }
            @Override public FeatureFlagSet enabledFeatures() { return enabledFeatures; }
        };
    }

    FeatureFlagSet enabledFeatures();
}
