// Stand-in for the host class net.minecraft.world.entity.ai.behavior.RandomStroll, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStroll {
    public static OneShot<PathfinderMob> stroll(float speedModifier) {
        return new OneShot<>() {
            @Override
            public boolean trigger(ServerLevel level, PathfinderMob entity, long gameTime) {
                return false;
            }
        };
    }
}
