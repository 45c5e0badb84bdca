package me.melrorix.shrooms.test.pushmodifier;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * DSL used by the push modifier integration tests.
 * @param player     player being controlled throughout the test
 * @param helper     test helper (start with "assert" to assert things, or look at each method for some useful tools)
 */
public record PushModifierDSL(Player player, ExtendedGameTestHelper helper) {
	/**
	 * Fills the main hand with a full stack, so the checks cover the item's maximum stack size and
	 * not a count of one.
	 */
	public void equipAtCapacity() {
		var modifier = new ItemStack(ItemsRegistry.PUSH_MODIFIER.get());
		modifier.setCount(modifier.getMaxStackSize());
		player.setItemInHand(InteractionHand.MAIN_HAND, modifier);
	}

	public void assertIdentityAndCapacity() {
		var modifier = player.getMainHandItem();
		helper.assertTrue(modifier.is(ItemsRegistry.PUSH_MODIFIER.get()), "Expected pushmodifier identity");
		helper.assertValueEqual(modifier.getMaxStackSize(), modifier.getCount(), "configured pushmodifier capacity");
		// Compares the held stack with its own copy, so this holds only if copying keeps every
		// data component.
		helper.assertTrue(ItemStack.isSameItemSameComponents(modifier, modifier.copy()), "Copy must preserve pushmodifier components");
	}
}
