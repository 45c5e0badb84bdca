// Stand-in for the host class net.minecraft.world.entity.ai.memory.WalkTarget, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.ai.behavior.EntityTracker;

public class WalkTarget {
    private final EntityTracker target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(EntityTracker target, float speedModifier, int closeEnoughDist) {
        this.target = target;
        this.speedModifier = speedModifier;
        this.closeEnoughDist = closeEnoughDist;
    }
}
