// Stand-in for the host class net.minecraft.core.particles.VibrationParticleOption, written from the shrooms mod's calls.
package net.minecraft.core.particles;

import net.minecraft.world.level.gameevent.EntityPositionSource;

/**
 * Lacks the codec, stream codec and getters of the game's class.
 */
public class VibrationParticleOption implements ParticleOptions {
    private final EntityPositionSource destination;
    private final int arrivalInTicks;

    public VibrationParticleOption(EntityPositionSource destination, int arrivalInTicks) {
        this.destination = destination;
        this.arrivalInTicks = arrivalInTicks;
    }

    @Override
    public ParticleType<?> getType() {
        return ParticleTypes.VIBRATION;
    }
}
