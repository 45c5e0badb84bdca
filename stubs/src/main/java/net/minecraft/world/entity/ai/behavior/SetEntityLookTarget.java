// Stand-in for the host class net.minecraft.world.entity.ai.behavior.SetEntityLookTarget, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Never sets a look target; Minecraft's version picks a nearby matching entity within maxDist.
 */
public class SetEntityLookTarget {
    public static <T extends LivingEntity> OneShot<T> create(EntityType<?> type, float maxDist) {
        return create(entity -> entity.getType() == type, maxDist);
    }

    public static <T extends LivingEntity> OneShot<T> create(float maxDist) {
        return create(entity -> true, maxDist);
    }

    public static <T extends LivingEntity> OneShot<T> create(Predicate<LivingEntity> predicate, float maxDist) {
        return new OneShot<>() {
            @Override
            public boolean trigger(ServerLevel level, T entity, long gameTime) {
                return false;
            }
        };
    }
}
