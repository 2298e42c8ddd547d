// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** Fires RegisterEvent on a mod bus for every registry: blocks, items, entity types, menus first, then the rest. */
public class GameData {
    private GameData() {}

    public static void postRegisterEvents(IEventBus modBus) {
        List<ResourceLocation> order = new ArrayList<>(List.of(Registries.BLOCK.location(),
                Registries.ITEM.location(), Registries.ENTITY_TYPE.location(), Registries.MENU.location()));
        for (ResourceLocation id : BuiltInRegistries.REGISTRY.keySet()) {
            if (!order.contains(id)) order.add(id);
        }
        for (ResourceLocation id : order) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(id);
            if (registry != null) modBus.post(new RegisterEvent(registry.key(), registry));
        }
    }
}
