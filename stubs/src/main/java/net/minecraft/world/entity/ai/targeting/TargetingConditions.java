// Stand-in for the host class net.minecraft.world.entity.ai.targeting.TargetingConditions, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Keeps only the combat flag; Minecraft's conditions also carry range, line-of-sight and selector
 * settings.
 */
public class TargetingConditions {
    private final boolean combat;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
