/*
 * Game-test steps for sporebounded moss: setup methods place new moss stacks in the player's hands
 * and assertion methods read them back through the helper. Both assertions read the held stacks,
 * so the matching setup must run first, and assertFreshStacksMatch needs both hands filled by
 * givenTwoFreshStacks.
 */
package me.melrorix.shrooms.test.sporeboundedmoss;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class SporeboundedMossDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public SporeboundedMossDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.SPOREBOUNDED_MOSS.get()));
    }

    /**
     * Reuses givenOneItem for the main hand, then puts a separate new stack in the off hand, so
     * the two share no instance and any match comes from item and components alone.
     */
    public void givenTwoFreshStacks() {
        givenOneItem();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.SPOREBOUNDED_MOSS.get()));
    }

    public void assertDeclaredStackBoundary() {
        // Reads the limit from the stack, so a single item is enough; the count plays no part in
        // this check.
        helper.assertValueEqual(64, player.getMainHandItem().getMaxStackSize(),
                "sporebounded moss maximum stack size");
    }

    public void assertFreshStacksMatch() {
        // This comparison leaves counts out, so only the item and its components must agree.
        helper.assertTrue(ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh sporebounded moss stacks to have compatible item data");
    }
}
