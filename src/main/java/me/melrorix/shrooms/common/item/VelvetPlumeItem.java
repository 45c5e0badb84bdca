/*
 * Makes a dropped plume drift upward on every item entity update, with a capped rise speed, while
 * sideways motion is damped by 6% each time.
 */
package me.melrorix.shrooms.common.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class VelvetPlumeItem extends Item {
    private static final double UPWARD_DRIFT = 0.045D;
    private static final double MAX_UPWARD_SPEED = 0.18D;

    public VelvetPlumeItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Dropped plumes float upward and slow down sideways
        Vec3 movement = entity.getDeltaMovement();
        // Adds 0.045 upward per update but never more than 0.18, so 0.16 becomes 0.18 rather than
        // 0.205.
        double y = Math.min(MAX_UPWARD_SPEED, movement.y + UPWARD_DRIFT);

        entity.setDeltaMovement(movement.x * 0.94D, y, movement.z * 0.94D);

        // Returning false lets normal item entity processing continue after this adjustment.
        return false;
    }
}
