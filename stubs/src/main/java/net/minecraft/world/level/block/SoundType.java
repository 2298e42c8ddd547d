// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.block.SoundType): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType EMPTY = of("intentionally_empty");
    public static final SoundType WOOD = of("wood");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType STONE = of("stone");
    public static final SoundType METAL = of("metal");
    public static final SoundType GLASS = of("glass");
    public static final SoundType SAND = of("sand");
    public static final SoundType WOOL = of("wool");
    public static final SoundType DEEPSLATE = of("deepslate");
    public static final SoundType TUFF = of("tuff");
    public static final SoundType CALCITE = of("calcite");
    public static final SoundType BASALT = of("basalt");
    public static final SoundType MUD = of("mud");
    public static final SoundType MOSS = of("moss");
    public static final SoundType AMETHYST = of("amethyst_block");
    public static final SoundType DRIPSTONE_BLOCK = of("dripstone_block");
    public static final SoundType POINTED_DRIPSTONE = of("pointed_dripstone");
    public static final SoundType CHERRY_WOOD = of("cherry_wood");

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch;
        this.breakSound = breakSound; this.stepSound = stepSound; this.placeSound = placeSound;
        this.hitSound = hitSound; this.fallSound = fallSound;
    }

    private static SoundType of(String material) {
        return new SoundType(1.0F, 1.0F, ev(material, "break"), ev(material, "step"), ev(material, "place"),
                ev(material, "hit"), ev(material, "fall"));
    }
    private static SoundEvent ev(String material, String what) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + material + "." + what));
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getStepSound() { return stepSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
    public SoundEvent getHitSound() { return hitSound; }
    public SoundEvent getFallSound() { return fallSound; }
}
