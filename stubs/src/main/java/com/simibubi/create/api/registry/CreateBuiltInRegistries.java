// Stand-in for the Create mod's API (Create 6.0, com.simibubi.create.api.registry.CreateBuiltInRegistries): a plain working replacement; Create supplies this class.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** Create's own registries, listed in BuiltInRegistries.REGISTRY so RegisterEvent fires for them. */
public final class CreateBuiltInRegistries {
    public static final Registry<DisplaySource> DISPLAY_SOURCE = new MappedRegistry<>(CreateRegistries.DISPLAY_SOURCE);

    static {
        register(DISPLAY_SOURCE);
    }

    private CreateBuiltInRegistries() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register(Registry<?> registry) {
        Registry.register((Registry) BuiltInRegistries.REGISTRY, registry.key().location(), registry);
    }

    /** Loads this class (and so adds the registries). */
    static void init() {}
}
