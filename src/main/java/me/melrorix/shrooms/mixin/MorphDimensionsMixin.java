/*
 * Lets a player's current morph decide their collision size by hooking getDimensions on living
 * entities.
 */
package me.melrorix.shrooms.mixin;

import me.melrorix.shrooms.common.item.MorphicCactusItem;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ersetzt die Hitbox eines Spielers durch die Maße seiner aktuellen Verwandlung, falls vorhanden.
 */
@Mixin(LivingEntity.class)
public abstract class MorphDimensionsMixin {
    /**
     * Runs at the start of getDimensions. Setting a return value cancels the rest of the method;
     * otherwise the normal dimensions are computed.
     */
    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void shrooms$getMorphDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> callback) {
        // The hook applies to all living entities, so this check limits it to players. The pose
        // argument is not consulted, so a morph gives the same size in every pose.
        if ((Object) this instanceof Player player) {
            MorphicCactusItem.MorphUtil.getMorphedDimensions(player).ifPresent(callback::setReturnValue);
        }
    }
}
