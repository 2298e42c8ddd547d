package com.bellerex.mcai.compat;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Create compat: registers the {@link SlotFullnessDisplaySource} display source and offers it for any
 * Sophisticated storage block via {@code DisplaySource.BY_BLOCK} providers.
 */
public final class CreateDisplayCompat {

    private CreateDisplayCompat() {
    }

    private static final DeferredRegister<DisplaySource> DISPLAY_SOURCES =
            DeferredRegister.create(CreateRegistries.DISPLAY_SOURCE, "mcai");

    public static final DeferredHolder<DisplaySource, SlotFullnessDisplaySource> SLOT_FULLNESS =
            DISPLAY_SOURCES.register("slot_fullness", SlotFullnessDisplaySource::new);

    public static void init(IEventBus modBus) {
        // The provider below calls SLOT_FULLNESS.get() only when a block is offered, which happens
        // after this register has been attached to the mod bus and filled.
        DISPLAY_SOURCES.register(modBus);
        // Offer the slot-fullness source for any Sophisticated storage block in Display Link config UIs.
        DisplaySource.BY_BLOCK.addProvider(candidate -> {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(candidate);
            // Matches by registry namespace prefix, so any mod namespace beginning with
            // "sophisticated" qualifies. Returning null leaves every other block to other
            // providers.
            return id.getNamespace().startsWith("sophisticated") ? SLOT_FULLNESS.get() : null;
        });
    }
}
