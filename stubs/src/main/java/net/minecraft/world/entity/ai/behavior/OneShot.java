// Stand-in for the host class net.minecraft.world.entity.ai.behavior.OneShot, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class OneShot<E extends LivingEntity> implements BehaviorControl<E> {
    public abstract boolean trigger(ServerLevel level, E entity, long gameTime);

    @Override
    public final boolean tryStart(ServerLevel level, E entity, long gameTime) {
        return trigger(level, entity, gameTime);
    }
}
