// Stand-in for Minecraft 1.21.1 (net.minecraft.core.particles.SimpleParticleType): a plain working replacement; the real game supplies this class.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override public SimpleParticleType getType() { return this; }

    @Override public String toString() {
        var id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id == null ? "particle" : id.toString();
    }
}
