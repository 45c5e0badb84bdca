/*
 * Places and removes a spore vessel at a spot derived from the player and checks its block entity.
 * Every step recomputes the same position, so the player must not move between steps.
 */
package me.melrorix.shrooms.test.sporevessel;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record SporeVesselDSL(Player player, ExtendedGameTestHelper helper) {

	public void placeVessel() {
		helper.getLevel().setBlockAndUpdate(position(),
				BlockRegistry.SPORE_VESSEL.get().defaultBlockState());
	}

	public void removeVessel() {
		// The removal assertion relies on replacing the block with air to drop its block entity.
		helper.getLevel().setBlockAndUpdate(position(), Blocks.AIR.defaultBlockState());
	}

	public void assertEmptyVesselEntity() {
		// The lookup filters by entity type as well, so a different block entity at this spot also
		// reads as absent.
		var entity = helper.getLevel().getBlockEntity(position(),
				BlockRegistry.SPORE_VESSEL_ENTITY.get());
		// Checked before orElseThrow, so a missing entity fails with this message.
		helper.assertTrue(entity.isPresent(), "Expected spore vessel block entity");
		helper.assertValueEqual(0, entity.orElseThrow().amountToTransfer().amount,
				"fresh vessel amount");
	}

	public void assertVesselEntityRemoved() {
		helper.assertTrue(helper.getLevel().getBlockEntity(position(),
						BlockRegistry.SPORE_VESSEL_ENTITY.get()).isEmpty(),
				"Expected vessel block entity removal");
	}

	private BlockPos position() {
		// Offsets two blocks on each axis; a player at (0, 1, 0) gives (2, 3, 2).
		return player.blockPosition().offset(2, 2, 2);
	}
}
