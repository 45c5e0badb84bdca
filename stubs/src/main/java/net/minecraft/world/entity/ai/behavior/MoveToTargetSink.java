// Stand-in for the host class net.minecraft.world.entity.ai.behavior.MoveToTargetSink, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public class MoveToTargetSink implements BehaviorControl<Mob> {
    @Override
    public boolean tryStart(ServerLevel level, Mob entity, long gameTime) {
        return false;
    }
}
