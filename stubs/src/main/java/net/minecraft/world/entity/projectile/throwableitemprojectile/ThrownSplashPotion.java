// Stand-in for the host class net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion, written from the shrooms mod's calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownSplashPotion extends Entity {
    private final Entity owner;
    private ItemStack item;

    public ThrownSplashPotion(Level level, LivingEntity owner, ItemStack item) {
        super(EntityTypes.SPLASH_POTION, level);
        this.owner = owner;
        this.item = item;
        setPos(owner.getX(), owner.getEyePosition().y() - 0.1, owner.getZ());
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    /**
     * The inaccuracy argument is ignored, so the throw gets none of the random spread the game
     * adds.
     */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot + zOffset);
        double yaw = Math.toRadians(yRot);
        Vec3 direction = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        setDeltaMovement(direction.scale(velocity).add(shooter.getDeltaMovement().x(), 0, shooter.getDeltaMovement().z()));
    }

    protected void onHitBlock(BlockHitResult hit) {
        discard();
    }

    /**
     * A hit only discards the potion here, while the game's splash potion also applies its effects
     * around the impact.
     */
    protected void onHitEntity(EntityHitResult hit) {
        discard();
    }
}
