/*
 * Rideable boat subclass that flies along its rider's look direction and can take over mob
 * leashes. setInput stores the up flag. tick ramps speed toward one block per tick while that flag
 * is set and back toward zero otherwise. It then moves the broom along the rider's view vector and
 * copies the rider's rotation.
 */
package me.melrorix.shrooms.common.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Broom extends Boat implements GeoEntity {

    public Broom(EntityType<? extends Broom> entityType, Level level) {
        super(entityType, level, () -> ItemsRegistry.DEBUG_BROOM_SPAWNER.get());
    }

    @Override
    public InteractionResult interact(@Nonnull Player player, @Nonnull InteractionHand hand, @Nonnull Vec3 vec3) {
        // A crouching use hands the first mob within 10 blocks that is leashed to the broom back
        // to the player. A normal use moves every mob leashed to the player onto the broom.
        if (player.isCrouching()) {
            player.level()
                    .getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(10), mob -> mob.getLeashHolder() == this)
                    .stream()
                    .findFirst()
                    .ifPresent(mob -> mob.setLeashedTo(player, true));
            return InteractionResult.SUCCESS;
        }

        final var entities = player.level()
                .getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(10), mob -> mob.getLeashHolder() == player);
        for (var entity : entities) {
            entity.setLeashedTo(this, true);
        }
        if (!entities.isEmpty()) {
            return InteractionResult.SUCCESS;
        }

        // With no leashed mobs to move, the usual boat interaction applies.
        return super.interact(player, hand, vec3);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(@Nonnull Entity entity, @Nonnull EntityDimensions dimensions, float v) {
        // Seats the passenger half a block lower than the base attachment point.
        return super.getPassengerAttachmentPoint(entity, dimensions, v).add(0, -0.5, 0);
    }

    @Override
    protected void clampRotation(@Nonnull Entity entity) {}

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private double speed = 0;
    private boolean isMovingUp = false;

    /**
     * Only isMovingUp is stored; the other three inputs have no effect.
     */
    public void setInput(boolean left, boolean right, boolean isMovingUp, boolean down) {
        this.isMovingUp = isMovingUp;
    }
    @Override
    public void tick() {
        if (this.getControllingPassenger() == null) {
            // With no controlling passenger, tick returns before any speed change or movement, so
            // speed keeps its last value.
            return;
        }
        if (isMovingUp) {
            this.speed += 0.1f;
        } else {
            this.speed -= 0.1f;
        }
        // Speed changes by 0.1 per tick and is clamped to 0..1. Holding up for 10 ticks reaches
        // full speed, and releasing slows to a stop in 10 ticks.
        this.speed = Math.max(0, Math.min(speed, 1));
        var player = this.getControllingPassenger();
        if (player == null) {
            return;
        }
        var angle = player.getLookAngle();
        // Movement follows the normalised look vector, so looking up or down also climbs or
        // descends.
        move(MoverType.SELF, angle.normalize().scale(speed));
        this.setYRot(player.getYRot());
        this.setXRot(player.getXRot());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
    }
}
