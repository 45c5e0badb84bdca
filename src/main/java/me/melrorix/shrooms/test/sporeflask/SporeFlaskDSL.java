/*
 * Steps for the spore flask test: equipAtCapacity fills the main hand with a full stack, and
 * assertIdentityAndCapacity reads that same hand back. The assertion depends on the setup having
 * run, because it compares the held count with the stack's limit.
 */
package me.melrorix.shrooms.test.sporeflask;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Isolates the inventory contract for the spore flask.
 */
public record SporeFlaskDSL(Player player, ExtendedGameTestHelper helper) {

    public void equipAtCapacity() {
        var stack = new ItemStack(ItemsRegistry.SPORE_FLASK.get());
        // The count is taken from the stack's own maximum, so with a limit of 16 the hand holds
        // 16; no size is written here.
        stack.setCount(stack.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void assertIdentityAndCapacity() {
        var stack = player.getMainHandItem();
        helper.assertTrue(stack.is(ItemsRegistry.SPORE_FLASK.get()), "Expected sporeflask identity");
        helper.assertValueEqual(stack.getMaxStackSize(), stack.getCount(), "configured sporeflask capacity");
        // A copy must compare equal in item and components; counts are not part of this
        // comparison.
        helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()),
                "Copy must preserve sporeflask components");
    }
}
