package me.melrorix.shrooms.mixin;

import me.melrorix.shrooms.client.input.StaffRadialInput;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the local player's mouse-turn deltas to the staff's radial input, and skips the turn when
 * the radial input took them.
 */
@Mixin(Entity.class)
public abstract class StaffRadialTurnMixin {
    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void shrooms$captureRadialTurn(double yRot, double xRot, CallbackInfo callback) {
        if ((Object) this instanceof LocalPlayer && StaffRadialInput.capture(yRot, xRot)) {
            callback.cancel();
        }
    }
}
