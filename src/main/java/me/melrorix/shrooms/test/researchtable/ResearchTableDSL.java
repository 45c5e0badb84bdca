/*
 * Test steps for the research table's two inventory slots. The table is placed with the shared
 * SporeTransferTest placement helper, and items are put straight into the table's inventory.
 * Assertions read the slots back, and a rejected remainder is read from the player's off hand.
 */
package me.melrorix.shrooms.test.researchtable;

import me.melrorix.shrooms.common.entity.ResearchTableEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.test.SporeTransferTest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class ResearchTableDSL {

	private final Player player;
	private final ExtendedGameTestHelper helper;

	public ResearchTableDSL(Player player, ExtendedGameTestHelper helper) {
		this.player = player;
		this.helper = helper;
	}

	public void placeResearchTable() {
		BlockPos pos = tablePosition();
		// Uses the player placement helper rather than a direct setBlock, so the table is placed
		// as a block item.
		SporeTransferTest.placeBlock(helper, player, SporeTransferTest.blockItem(BlockRegistry.RESEARCH_TABLE),
				pos.getX(), pos.getY(), pos.getZ());
	}

	public void insertTwoResearchItems() {
		// insertItem returns whatever the slot did not accept. That remainder goes into the off
		// hand so assertOneResearchItemRejected can count it. With 2 books and a one-item slot, 1
		// is stored and 1 is returned.
		player.setItemInHand(InteractionHand.OFF_HAND,
				table().inventory.insertItem(0, new ItemStack(Items.BOOK, 2), false));
	}

	public void fillBothResearchSlots() {
		// The return values are ignored; each slot receives a single item.
		table().inventory.insertItem(0, new ItemStack(Items.BOOK), false);
		table().inventory.insertItem(1, new ItemStack(Items.PAPER), false);
	}

	public void clearResearchContents() {
		table().clearContents();
	}

	public void assertOneResearchItemStored() {
		helper.assertValueEqual(1, table().inventory.getStackInSlot(0).getCount(), "items stored in one research-table slot");
	}

	public void assertOneResearchItemRejected() {
		helper.assertValueEqual(1, player.getOffhandItem().getCount(), "items rejected by a full research-table slot");
	}

	public void assertPrimarySlotEmpty() {
		helper.assertTrue(table().inventory.getStackInSlot(0).isEmpty(),
				"Expected clearContents to empty the primary research slot");
	}

	public void assertSecondarySlotPreserved() {
		helper.assertTrue(table().inventory.getStackInSlot(1).is(Items.PAPER),
				"Expected clearContents to preserve the secondary research slot");
	}

	private ResearchTableEntity table() {
		return helper.getLevel().getBlockEntity(tablePosition(), BlockRegistry.RESEARCH_TABLE_ENTITY.get()).orElseThrow();
	}

	private BlockPos tablePosition() {
		// Two blocks up and diagonally from the player; every lookup recomputes this from the
		// player's current block position.
		return player.blockPosition().offset(2, 2, 2);
	}
}
