// Stand-in for the host class net.minecraft.world.entity.ai.goal.MeleeAttackGoal, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

// The host's goal walks the mob to its target and attacks it; the stand-in runs no goals, so it
// keeps nothing.
public class MeleeAttackGoal extends Goal {
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
    }
}
