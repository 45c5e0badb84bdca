// Stand-in for the host class net.minecraft.world.entity.ai.behavior.SetLookAndInteract, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class SetLookAndInteract {
    public static BehaviorControl<LivingEntity> create(EntityType<?> type, int interactionRange) {
        return new OneShot<>() {
            @Override
            public boolean trigger(ServerLevel level, LivingEntity entity, long gameTime) {
                return false;
            }
        };
    }
}
