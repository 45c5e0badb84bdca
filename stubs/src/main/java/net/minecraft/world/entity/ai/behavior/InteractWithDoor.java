// Stand-in for the host class net.minecraft.world.entity.ai.behavior.InteractWithDoor, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class InteractWithDoor {
    public static BehaviorControl<LivingEntity> create() {
        return new OneShot<>() {
            @Override
            public boolean trigger(ServerLevel level, LivingEntity entity, long gameTime) {
                return false;
            }
        };
    }
}
