// Stand-in for the host class net.minecraft.world.entity.ai.behavior.DoNothing, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Durations are stored but unused; Minecraft's version idles for a random span between them.
 */
public class DoNothing implements BehaviorControl<LivingEntity> {
    private final int minDuration;
    private final int maxDuration;

    public DoNothing(int minDuration, int maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean tryStart(ServerLevel level, LivingEntity entity, long gameTime) {
        return true;
    }
}
