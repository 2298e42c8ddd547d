// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.common.Tags): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** The common ("c" namespace) tags. */
public class Tags {
    private Tags() {}

    public static class Blocks {
        public static final TagKey<Block> ORES = tag("ores");

        private static TagKey<Block> tag(String name) {
            return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", name));
        }
    }
}
