// Stand-in for the host class net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball, written from the shrooms mod's calls.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's small fireball, this one has no impact or fire-setting logic.
 */
public class SmallFireball extends Entity {
    private final Entity owner;

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityTypes.SMALL_FIREBALL, level);
        this.owner = owner;
        setPos(owner.getX(), owner.getY(), owner.getZ());
        setDeltaMovement(movement);
    }

    public Entity getOwner() {
        return owner;
    }
}
