// Stand-in for Minecraft 1.21.1 (net.minecraft.core.particles.ParticleType): a plain working replacement; the real game supplies this class.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {}
