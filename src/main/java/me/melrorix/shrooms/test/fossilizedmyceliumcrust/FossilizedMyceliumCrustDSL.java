/*
 * Test steps that place a crust block next to the player and read back its block state to check
 * its mining and explosion properties.
 */
package me.melrorix.shrooms.test.fossilizedmyceliumcrust;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record FossilizedMyceliumCrustDSL(Player player, ExtendedGameTestHelper helper) {
    public void placeCrust() {
        // setBlockAndUpdate writes the block's default state. Both assertions read that state back
        // from the same position.
        helper.getLevel().setBlockAndUpdate(position(),
                BlockRegistry.FOSSILIZED_MYCELIUM_CRUST.get().defaultBlockState());
    }

    public void assertCorrectToolRequired() {
        // Reads the flag from the placed block state rather than from the registry entry.
        helper.assertTrue(state().requiresCorrectToolForDrops(),
                "Expected fossilized mycelium crust to require a correct mining tool");
    }

    public void assertBlastResistance() {
        // Compares as a float with exact equality, so the block's explosion resistance must be
        // exactly 3.
        helper.assertValueEqual(3f, state().getBlock().getExplosionResistance(),
                "fossilized mycelium crust blast resistance");
    }

    private BlockState state() {
        return helper.getLevel().getBlockState(position());
    }

    private BlockPos position() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
