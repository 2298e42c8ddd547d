// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.SoundType): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** A block material's sounds; the stand-in reports the place sound only. */
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType SAND = new SoundType("sand");

    private final SoundEvent placeSound;

    private SoundType(String material) {
        this.placeSound = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + material + ".place"));
    }

    public SoundEvent getPlaceSound() { return placeSound; }
}
