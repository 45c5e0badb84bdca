/*
 * Places harmionic glass at the block offset (2, 2, 2) from the player, then reads its state back
 * from the world to check light emission and occlusion. Both assertions need placeGlass to have
 * run first.
 */
package me.melrorix.shrooms.test.harmionicglass;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Domain assertions for the player-visible lighting contract of harmionic glass.
 */
public record HarmionicGlassDSL(Player player, ExtendedGameTestHelper helper) {
    public void placeGlass() {
        helper.getLevel().setBlockAndUpdate(position(),
                BlockRegistry.HARMIONIC_GLASS.get().defaultBlockState());
    }

    public void assertMaximumLightEmission() {
        // 15 is the highest block-light level, so any lower emission fails.
        helper.assertValueEqual(15, state().getLightEmission(), "harmionic glass light emission");
    }

    public void assertSkylightPropagates() {
        // A non-occluding state does not block skylight.
        helper.assertFalse(state().canOcclude(), "Expected harmionic glass to use non-occluding geometry");
    }

    private BlockState state() {
        return helper.getLevel().getBlockState(position());
    }

    private BlockPos position() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
