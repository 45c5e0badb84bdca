// Stand-in for the host class net.minecraft.world.entity.ai.behavior.LookAtTargetSink, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

/**
 * Never starts; Minecraft's sink turns the mob toward its look target.
 */
public class LookAtTargetSink implements BehaviorControl<Mob> {
    private final int minDuration;
    private final int maxDuration;

    public LookAtTargetSink(int minDuration, int maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean tryStart(ServerLevel level, Mob entity, long gameTime) {
        return false;
    }
}
