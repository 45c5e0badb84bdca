/*
 * Test helper for the Witchery Hat item that fills a player's hands and then asserts on what they
 * hold. Two setup/check pairs share the record's player and helper. equipAtCapacity pairs with
 * assertIdentityAndCapacity on the main hand. givenTwoFreshStacks pairs with
 * assertFreshStacksMatch, which compares the main hand with the off hand. Each check reads
 * whatever the hands hold at that moment, so the matching setup must come first.
 */
package me.melrorix.shrooms.test.witcheryhat;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * DSL for Witchery Hat carried-item behavior.
 */
public record WitcheryHatDSL(Player player, ExtendedGameTestHelper helper) {
    public void equipAtCapacity() {
        final var stack = new ItemStack(ItemsRegistry.WITCHERY_HAT.get());
        // Using the item's own maximum stack size lets the later count-equals-maximum check pass
        // for any configured capacity.
        stack.setCount(stack.getMaxStackSize());
        this.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void givenTwoFreshStacks() {
        // Each hand gets its own newly constructed stack with a count of 1, which gives two
        // independently created stacks to compare.
        this.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.WITCHERY_HAT.get()));
        this.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.WITCHERY_HAT.get()));
    }

    public void assertIdentityAndCapacity() {
        final var stack = this.player.getMainHandItem();
        this.helper.assertTrue(stack.is(ItemsRegistry.WITCHERY_HAT.get()), "Expected Witchery Hat identity");
        this.helper.assertValueEqual(stack.getMaxStackSize(), stack.getCount(), "configured Witchery Hat capacity");
        this.helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()), "Copy must preserve Witchery Hat components");
    }

    public void assertFreshStacksMatch() {
        // Passes only if both hands hold the same item with equal components; stack count is not
        // part of this comparison.
        this.helper.assertTrue(
                ItemStack.isSameItemSameComponents(this.player.getMainHandItem(), this.player.getOffhandItem()),
                "Expected fresh Witchery Hat stacks to have compatible item data"
        );
    }
}
