// Stand-in for Minecraft 1.21.1 (net.minecraft.core.particles.SimpleParticleType): a plain working replacement; the real game supplies this class.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    @Override public SimpleParticleType getType() { return this; }

    /** Its registry id, which the stand-in level reports. */
    @Override public String toString() { return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this)); }
}
