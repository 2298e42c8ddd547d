// Stand-in for Minecraft 1.21.1 (net.minecraft.core.registries.BuiltInRegistries): a plain working replacement; the real game supplies this class.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * The game's built-in registries. The vanilla entries (Blocks, Items, EntityType, ...) register
 * themselves in their class init; the first read of any of these registries loads those classes.
 */
public class BuiltInRegistries {
    private static final MappedRegistry<Registry<?>> WRITABLE_REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
    public static final Registry<? extends Registry<?>> REGISTRY = WRITABLE_REGISTRY;

    public static final DefaultedRegistry<Block> BLOCK = register(Registries.BLOCK, new Defaulted<>("minecraft:air", Registries.BLOCK));
    public static final DefaultedRegistry<Item> ITEM = register(Registries.ITEM, new Defaulted<>("minecraft:air", Registries.ITEM));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = register(Registries.ENTITY_TYPE, new Defaulted<>("minecraft:pig", Registries.ENTITY_TYPE));
    public static final Registry<MenuType<?>> MENU = register(Registries.MENU, new Simple<>(Registries.MENU));
    public static final Registry<SoundEvent> SOUND_EVENT = register(Registries.SOUND_EVENT, new Simple<>(Registries.SOUND_EVENT));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = register(Registries.PARTICLE_TYPE, new Simple<>(Registries.PARTICLE_TYPE));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = register(Registries.CREATIVE_MODE_TAB, new Simple<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = register(Registries.DATA_COMPONENT_TYPE, new Simple<>(Registries.DATA_COMPONENT_TYPE));

    private static final String[] VANILLA_CLASSES = {
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.core.component.DataComponents",
            "net.minecraft.world.item.CreativeModeTabs",
            "net.minecraft.world.entity.ai.attributes.Attributes",
    };
    private static boolean bootstrapped;

    /** Loads the vanilla classes so their entries are registered; safe to call more than once. */
    public static synchronized void bootstrap() {
        // Unlike the game's bootstrap, this only loads classes; it neither freezes nor validates
        // the registries.
        if (bootstrapped) return;
        bootstrapped = true;
        for (String name : VANILLA_CLASSES) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // not part of this build
            }
        }
    }

    private static <T, R extends Registry<T>> R register(ResourceKey<? extends Registry<T>> key, R registry) {
        WRITABLE_REGISTRY.register(ResourceKey.create(WRITABLE_REGISTRY.key(), key.location()), registry);
        return registry;
    }

    private static class Simple<T> extends MappedRegistry<T> {
        Simple(ResourceKey<? extends Registry<T>> key) { super(key); }

        /**
         * Runs the class loading before reads, whereas the game's registries never load vanilla
         * entries by themselves and need its bootstrap run first.
         */
        @Override protected void beforeLookup() { bootstrap(); }
    }

    private static class Defaulted<T> extends DefaultedMappedRegistry<T> {
        Defaulted(String defaultKey, ResourceKey<? extends Registry<T>> key) { super(defaultKey, key); }

        @Override protected void beforeLookup() { bootstrap(); }
    }
}
