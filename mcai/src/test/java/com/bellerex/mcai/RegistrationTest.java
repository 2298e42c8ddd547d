/*
 * Checks that the mod's registrations took effect once the shared test game is booted. Its
 * entities, items, menu, pop blocks and box must appear in the built-in registries under the
 * "mcai" namespace, each mod item, block and entity must have an en_us name, and its four payload
 * types must have network channels. On the client side, the key mappings, entity renderers and
 * clipboard screen must be registered.
 */
package com.bellerex.mcai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.network.BindPayload;
import com.bellerex.mcai.network.ClipboardQtyPayload;
import com.bellerex.mcai.network.ConversationPayload;
import com.bellerex.mcai.network.EmotePayload;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegistrationTest {
    /**
     * Runs once before this class's tests; later boots in the same JVM only reset the player and
     * world rather than starting a second game.
     */
    @BeforeAll
    static void boot() { TestGame.boot(); }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("mcai", path); }

    @Test
    void modRegistersItsContentAndPayloads() {
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("dante")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("waker")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("dantes_clipboard")));
        assertTrue(BuiltInRegistries.MENU.containsKey(id("clipboard")));
        // Each name must exist as both a block and an item with id "<name>_pop"; the name is the
        // assertion message, so a failure shows which pop is missing.
        for (String pop : new String[] {"drew", "cassie", "logan", "ayden", "aurora", "dante", "freddy"}) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(pop + "_pop")), pop);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(pop + "_pop")), pop);
        }
        assertTrue(BuiltInRegistries.BLOCK.containsKey(id("homestead_pop_box")));
        // The registry entry for "dante" must be the very object the mod's own DANTE holder
        // returns.
        assertEquals(MinecraftAIMod.DANTE.get(), BuiltInRegistries.ENTITY_TYPE.get(id("dante")));
        // An unknown id answers air.
        assertEquals(Blocks.AIR, BuiltInRegistries.BLOCK.get(id("no_such_block")));
        // Each of the mod's items, blocks and entities has an en_us name.
        Language lang = Language.getInstance();
        // A null default makes a missing translation fail assertNotNull, with the registry key as
        // the message.
        for (ResourceLocation key : BuiltInRegistries.ITEM.keySet()) {
            if (key.getNamespace().equals("mcai")) assertNotNull(lang.getOrDefault(BuiltInRegistries.ITEM.get(key).getDescriptionId(), null), key.toString());
        }
        for (ResourceLocation key : BuiltInRegistries.BLOCK.keySet()) {
            // Blocks are checked against a key built from the registry path, while items and
            // entities use their own description ids.
            if (key.getNamespace().equals("mcai")) assertNotNull(lang.getOrDefault("block.mcai." + key.getPath(), null), key.toString());
        }
        for (ResourceLocation key : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (key.getNamespace().equals("mcai")) assertNotNull(lang.getOrDefault(BuiltInRegistries.ENTITY_TYPE.get(key).getDescriptionId(), null), key.toString());
        }
        assertTrue(NetworkRegistry.hasChannel(ConversationPayload.TYPE));
        assertTrue(NetworkRegistry.hasChannel(BindPayload.TYPE));
        assertTrue(NetworkRegistry.hasChannel(EmotePayload.TYPE));
        assertTrue(NetworkRegistry.hasChannel(ClipboardQtyPayload.TYPE));
    }

    @Test
    void clientRegistersKeysRenderersAndTheClipboardScreen() {
        // Each mapping is reduced to its current key code, so the check below is about bound keys,
        // not mapping names.
        List<Integer> keys = RegisterKeyMappingsEvent.getRegisteredMappings().stream()
                .map(KeyMapping::getKey).map(k -> k.getValue()).toList();
        // List equality checks both order and size, so a reordered, extra or missing mapping
        // fails.
        assertEquals(List.of(GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_0, GLFW.GLFW_KEY_C), keys);
        assertTrue(EntityRenderersEvent.RegisterRenderers.getRegisteredProviders().containsKey(MinecraftAIMod.DANTE.get()));
        assertTrue(EntityRenderersEvent.RegisterRenderers.getRegisteredProviders().containsKey(MinecraftAIMod.WAKER.get()));
        assertTrue(RegisterMenuScreensEvent.getRegisteredScreens().containsKey(MinecraftAIMod.CLIPBOARD_MENU.get()));
    }
}
