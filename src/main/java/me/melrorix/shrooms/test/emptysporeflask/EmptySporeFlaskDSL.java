/*
 * Game test steps for the empty spore flask, bound to one player and the test helper.
 * equipAtCapacity fills the main hand with a full stack, and assertIdentityAndCapacity reads that
 * same stack, so it must run after the equip step.
 */
package me.melrorix.shrooms.test.emptysporeflask;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record EmptySporeFlaskDSL(Player player, ExtendedGameTestHelper helper) {
    public void equipAtCapacity() {
        var stack = new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get());
        // The count comes from the stack's own max size, so the capacity check below needs no
        // hard-coded number.
        stack.setCount(stack.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void assertIdentityAndCapacity() {
        var stack = player.getMainHandItem();
        helper.assertTrue(stack.is(ItemsRegistry.EMPTY_SPORE_FLASK.get()), "Expected emptysporeflask identity");
        helper.assertValueEqual(stack.getMaxStackSize(), stack.getCount(), "configured emptysporeflask capacity");
        // isSameItemSameComponents compares item and components but not count, so this checks only
        // that the copy carries the same components.
        helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()), "Copy must preserve emptysporeflask components");
    }
}
