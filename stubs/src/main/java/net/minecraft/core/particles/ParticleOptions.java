// Stand-in for the host class net.minecraft.core.particles.ParticleOptions, written from the shrooms mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
