// Stand-in for the host class net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Only stores its arguments; Minecraft's goal searches for the nearest matching target and sets
 * it.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private final TargetingConditions.Selector selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, TargetingConditions.Selector selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        this.selector = selector;
    }
}
