// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.fml;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.GameData;

public final class ModLoader {
    private ModLoader() {}

    public static void postLoadingEvents(IEventBus modBus, Dist dist) {
        GameData.postRegisterEvents(modBus);
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.modSuppliers()));
        modBus.post(new RegisterPayloadHandlersEvent());
        for (var key : CreativeModeTabs.tabKeys()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            modBus.post(event);
            BuiltInRegistries.CREATIVE_MODE_TAB.get(key).setDisplayItems(event.getEntries());
        }
        // Every tab is filled once here, at load; in NeoForge this event fires whenever the game
        // rebuilds a tab's contents.
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterMenuScreensEvent());
        }
    }
}
