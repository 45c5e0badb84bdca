/*
 * Entity that moves in a straight line, half a block per tick, from the centre of one block toward
 * the centre of another. Only the three-argument constructor sets a target; the registry
 * constructor leaves it null, so such an entity never moves and simply ages out. Nothing is synced
 * or saved, and it takes no damage.
 */
package me.melrorix.shrooms.common.entity;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A short-lived projectile that flies from its start block straight toward the centre of its
 * target block. It is never saved, and discards itself on arrival or after MAX_AGE ticks.
 */
public class EntityFollowProjectile extends Entity {
    private static final int MAX_AGE = 6;
    private static final double SPEED = 0.5D;

    /**
     * Centre of the target block; null when built through the registry constructor.
     */
    private Vec3 target;
    private int age;

    public EntityFollowProjectile(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    public EntityFollowProjectile(Level level, BlockPos start, BlockPos target) {
        this(EntityRegistry.ENTITY_FOLLOW_PROJ.get(), level);
        Vec3 from = Vec3.atCenterOf(start);
        this.setPos(from.x, from.y, from.z);
        this.target = Vec3.atCenterOf(target);
    }

    @Override
    public void tick() {
        super.tick();
        if (target != null) {
            Vec3 toTarget = target.subtract(position());
            // When the target is within one step, the entity snaps onto it and discards itself
            // instead of overshooting. Example: 0.3 blocks away with SPEED 0.5 lands exactly on
            // the centre.
            if (toTarget.length() <= SPEED) {
                setPos(target.x, target.y, target.z);
                discard();
                return;
            }
            // A direction of unit length scaled to SPEED, so every step covers exactly 0.5 blocks.
            Vec3 step = toTarget.normalize().scale(SPEED);
            setDeltaMovement(step);
            setPos(getX() + step.x, getY() + step.y, getZ() + step.z);
        }
        // The entity moves before the age check, so six ticks cover at most 3 blocks. A target 3.2
        // blocks away is discarded 0.2 short of it.
        if (++age >= MAX_AGE) {
            discard();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, @Nonnull DamageSource damageSource, float amount) {
        // Every hit is refused, so nothing can damage or kill the projectile.
        return false;
    }

    @Override
    protected void defineSynchedData(@Nonnull SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(@Nonnull ValueInput valueInput) {
    }

    @Override
    protected void addAdditionalSaveData(@Nonnull ValueOutput valueOutput) {
    }
}
