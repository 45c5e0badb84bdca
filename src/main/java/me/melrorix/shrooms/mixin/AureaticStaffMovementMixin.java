/*
 * Client-side change to how strongly movement input is scaled while the local player is using an
 * item.
 */
package me.melrorix.shrooms.mixin;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Hebt den Client-Inputfaktor von 0,2 auf 0,34, wenn der aktuelle Nutzgegenstand der Aureatic Staff ist.
 */
@Mixin(LocalPlayer.class)
public abstract class AureaticStaffMovementMixin {
    /**
     * Replaces the 0.2f literal in LocalPlayer.modifyInput with this method's result. Returning
     * the value passed in leaves every other case unchanged.
     */
    @ModifyConstant(method = "modifyInput", constant = @Constant(floatValue = 0.2f))
    private float shrooms$moveFasterWhileCasting(float vanillaFactor) {
        // The double cast is needed because the mixin class is not a LocalPlayer at compile time.
        LocalPlayer player = (LocalPlayer) (Object) this;
        if (player.isUsingItem() && player.getUseItem().is(ItemsRegistry.AUREATIC_STAFF.get())) {
            return 0.34f;
        }
        return vanillaFactor;
    }
}
