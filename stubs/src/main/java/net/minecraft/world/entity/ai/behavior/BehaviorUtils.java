// Stand-in for the host class net.minecraft.world.entity.ai.behavior.BehaviorUtils, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class BehaviorUtils {
    /**
     * Unlike the host's version, this stub sets no thrower on the dropped item.
     */
    public static void throwItem(LivingEntity entity, ItemStack stack, Vec3 target) {
        if (stack.isEmpty()) {
            return;
        }
        double y = entity.getEyePosition().y() - 0.3;
        ItemEntity item = new ItemEntity(entity.level(), entity.getX(), y, entity.getZ(), stack);
        item.setDeltaMovement(target.subtract(entity.position()).normalize().scale(0.3));
        item.setDefaultPickUpDelay();
        entity.level().addFreshEntity(item);
    }
}
