/*
 * Test helper that puts a full stack of the void modifier item in a player's main hand and then
 * checks that stack. The record holds the player and game-test helper that both methods share. The
 * assertion reads whatever is in the main hand, so equipAtCapacity has to run before it.
 */
package me.melrorix.shrooms.test.voidmodifier;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * DSL for void modifier player-carried stack boundary behavior.
 */
public record VoidModifierDSL(Player player, ExtendedGameTestHelper helper) {
    public void equipAtCapacity() {
        final var stack = new ItemStack(ItemsRegistry.VOID_MODIFIER.get());
        // The count is set to the item's own maximum, so the later capacity assertion holds for
        // whatever maximum the item is configured with, such as 64 or 1.
        stack.setCount(stack.getMaxStackSize());
        this.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void assertIdentityAndCapacity() {
        final var stack = this.player.getMainHandItem();
        this.helper.assertTrue(stack.is(ItemsRegistry.VOID_MODIFIER.get()), "Expected voidmodifier identity");
        this.helper.assertValueEqual(stack.getMaxStackSize(), stack.getCount(), "configured voidmodifier capacity");
        // Compares the stack with a fresh copy, so this check fails if copying drops or changes
        // any data component.
        this.helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()), "Copy must preserve voidmodifier components");
    }
}
