/*
 * Test helper for the wizard hat that places new stacks in a player's hands and asserts on them.
 * Unlike the record-based helpers, it keeps the player and game-test helper in final fields set by
 * the constructor. The stack-size check uses only the main hand, so givenOneItem is enough for it.
 * The match check reads both hands and needs givenTwoFreshStacks.
 */
package me.melrorix.shrooms.test.wizardhat;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * DSL for wizard hat player inventory behavior.
 */
public class WizardHatDSL {
    private final Player player;
    private final ExtendedGameTestHelper helper;

    public WizardHatDSL(final Player player, final ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        this.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.WIZARD_HAT.get()));
    }

    public void givenTwoFreshStacks() {
        // Reuses the single-item setup for the main hand, then puts a second, separately built
        // stack in the off hand.
        this.givenOneItem();
        this.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.WIZARD_HAT.get()));
    }

    public void assertDeclaredStackBoundary() {
        // Reads the item's declared maximum rather than the stack's count, so a single-item stack
        // is enough for this check.
        this.helper.assertValueEqual(64, this.player.getMainHandItem().getMaxStackSize(), "wizard hat maximum stack size");
    }

    public void assertFreshStacksMatch() {
        this.helper.assertTrue(
                ItemStack.isSameItemSameComponents(this.player.getMainHandItem(), this.player.getOffhandItem()),
                "Expected fresh wizard hat stacks to have compatible item data"
        );
    }
}
