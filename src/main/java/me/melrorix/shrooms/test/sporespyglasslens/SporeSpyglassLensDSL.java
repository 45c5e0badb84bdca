/*
 * Builds Spore Spyglass Lens game-test scenarios around one player. Setup methods put fresh lens
 * stacks in the main hand, the offhand or the general inventory, or empty the inventory. Assertion
 * methods check the maximum stack size, stack compatibility, and whether SporeSpyglassLensItem
 * grants inspection or reveals a hovered item's composition. The hovered stack is the only state
 * kept between calls, so hoverItemWithSporeComposition must run before either composition
 * assertion; otherwise they query ItemStack.EMPTY.
 */
package me.melrorix.shrooms.test.sporespyglasslens;

import me.melrorix.shrooms.common.item.SporeSpyglassLensItem;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Declares observable Spore Spyglass Lens setups, actions and outcomes.
 */
public class SporeSpyglassLensDSL {

	private final Player player;
	private final ExtendedGameTestHelper helper;
	/**
	 * Starts empty and is replaced only by hoverItemWithSporeComposition.
	 */
	private ItemStack hoveredItem = ItemStack.EMPTY;

	public SporeSpyglassLensDSL(Player player, ExtendedGameTestHelper helper) {
		this.player = player;
		this.helper = helper;
	}

	// region setup
	public void givenOneItem() {
		player.setItemInHand(InteractionHand.MAIN_HAND,
				new ItemStack(ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
	}

	public void givenTwoFreshStacks() {
		// Reuses the main-hand setup, so both hands hold separately built stacks for the
		// compatibility check.
		givenOneItem();
		player.setItemInHand(InteractionHand.OFF_HAND,
				new ItemStack(ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
	}

	public void givenLensOutsideOffhand() {
		// The lens lands in the player's inventory rather than the offhand, so it is carried but
		// not where inspection looks.
		player.getInventory().add(new ItemStack(ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
	}

	public void givenLensInOffhand() {
		player.setItemInHand(InteractionHand.OFF_HAND,
				new ItemStack(ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
	}

	public void givenNoLens() {
		// Clears the whole inventory, including the hands, so no lens remains anywhere on the
		// player.
		player.getInventory().clearContent();
	}
	// endregion

	// region actions
	public void hoverItemWithSporeComposition() {
		// A fresh dirt stack; the composition assertions pass this exact stack to
		// compositionVisibleTo.
		hoveredItem = new ItemStack(Items.DIRT);
	}
	// endregion

	// region assertions
	public void assertDeclaredStackBoundary() {
		// Reads the main hand, so givenOneItem must have run first; 64 is the expected maximum.
		helper.assertValueEqual(64, player.getMainHandItem().getMaxStackSize(),
				"spore spyglass lens maximum stack size");
	}

	public void assertFreshStacksMatch() {
		// Both stacks must come from separate constructions, which givenTwoFreshStacks provides.
		helper.assertTrue(ItemStack.isSameItemSameComponents(
						player.getMainHandItem(), player.getOffhandItem()),
				"Expected fresh spore spyglass lens stacks to have compatible item data");
	}

	public void assertPlayerIsInspectingWithLens() {
		helper.assertTrue(SporeSpyglassLensItem.isInspectingWithLens(player),
				"Expected a Spore Spyglass Lens in the offhand to enable inspection");
	}

	public void assertPlayerIsNotInspectingWithLens() {
		helper.assertFalse(SporeSpyglassLensItem.isInspectingWithLens(player),
				"Expected inspection to remain disabled without a Spore Spyglass Lens in the offhand");
	}

	public void assertHoveredCompositionIsVisible() {
		var visibleComposition = SporeSpyglassLensItem.compositionVisibleTo(
				player, hoveredItem);

		helper.assertTrue(visibleComposition.isPresent(),
				"Expected the carried lens to reveal the hovered item's spore composition"
						+ " without prior discovery");
	}

	public void assertHoveredCompositionIsHidden() {
		var visibleComposition = SporeSpyglassLensItem.compositionVisibleTo(
				player, hoveredItem);

		helper.assertTrue(visibleComposition.isEmpty(),
				"Expected the hovered item's spore composition to stay hidden when the lens is outside the offhand");
	}
	// endregion
}
