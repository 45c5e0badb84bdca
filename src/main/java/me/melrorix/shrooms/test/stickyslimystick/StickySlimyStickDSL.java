/*
 * Fills the main hand with a full Sticky Slimy Stick stack, then checks the item, that the count
 * equals the stack's maximum, and that a copy keeps the same components.
 */
package me.melrorix.shrooms.test.stickyslimystick;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record StickySlimyStickDSL(Player player, ExtendedGameTestHelper helper) {

	public void equipAtCapacity() {
		ItemStack stack = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
		// Filling to the maximum puts the stack at its boundary, which the count assertion
		// compares against.
		stack.setCount(stack.getMaxStackSize());
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
	}

	public void assertIdentityAndCapacity() {
		ItemStack stack = player.getMainHandItem();
		helper.assertTrue(stack.is(ItemsRegistry.STICKY_SLIMY_STICK.get()),
				"Expected stickyslimystick identity");
		helper.assertValueEqual(stack.getMaxStackSize(), stack.getCount(),
				"configured stickyslimystick capacity");
		// Compares the held stack with its own copy.
		helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()),
				"Copy must preserve stickyslimystick components");
	}
}
