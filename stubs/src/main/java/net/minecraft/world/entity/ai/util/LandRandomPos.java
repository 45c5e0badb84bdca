// Stand-in for the host class net.minecraft.world.entity.ai.util.LandRandomPos, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int horizontalRange, int verticalRange) {
        return null;
    }
}
