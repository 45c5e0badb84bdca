/*
 * Creates hyphae bolt particles on the client. The game calls createParticle with the spawn
 * options and position, and the provider passes them, with the sprite set it was built with, to a
 * new HyphaeBoltParticle.
 */
package me.melrorix.shrooms.client.particle;

import me.melrorix.shrooms.client.HyphaeBoltParticleOptions;
import me.melrorix.shrooms.common.particle.HyphaeBoltParticle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.RandomSource;

public class HyphaeBoltParticleProvider implements ParticleProvider<HyphaeBoltParticleOptions> {
    private final SpriteSet sprites;
    
    public HyphaeBoltParticleProvider(SpriteSet sprites) {
        this.sprites = sprites;
    }
    
    @Override
    public Particle createParticle(HyphaeBoltParticleOptions options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz, RandomSource random) {
        // The velocity arguments and the random source are ignored here.
        return new HyphaeBoltParticle(level, x, y, z, options, this.sprites);
    }
}
