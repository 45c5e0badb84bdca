// Stand-in for the host class net.minecraft.core.particles.ColorParticleOption, written from the shrooms mod's calls.
package net.minecraft.core.particles;

/**
 * Has no codec or stream codec, unlike the game's class.
 */
public class ColorParticleOption implements ParticleOptions {
    private final ParticleType<ColorParticleOption> type;
    private final int color;

    private ColorParticleOption(ParticleType<ColorParticleOption> type, int color) {
        this.type = type;
        this.color = color;
    }

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int color) {
        return new ColorParticleOption(type, color);
    }

    @Override
    public ParticleType<ColorParticleOption> getType() {
        return type;
    }

    int getColor() {
        return color;
    }
}
