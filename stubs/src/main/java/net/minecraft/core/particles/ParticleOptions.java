// Stand-in for Minecraft 1.21.1 (net.minecraft.core.particles.ParticleOptions): a plain working replacement; the real game supplies this class.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
