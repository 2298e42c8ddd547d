// Stand-in for the Create mod's API (Create 6.0, com.simibubi.create.api.registry.CreateRegistries): a plain working replacement; Create supplies this class.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of Create's own registries. */
public final class CreateRegistries {
    public static final ResourceKey<Registry<DisplaySource>> DISPLAY_SOURCE =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("create", "display_source"));

    static {
        // Create makes its registries when it loads; here, when the keys are first used.
        CreateBuiltInRegistries.init();
    }

    private CreateRegistries() {}
}
