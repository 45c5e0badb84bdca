/*
 * Puts new sporadic clips stacks into the player's hands and reads them back for checks.
 * assertFreshStacksMatch compares the main hand with the off hand, so givenTwoFreshStacks has to
 * run first. Otherwise the off hand may be empty.
 */
package me.melrorix.shrooms.test.sporadicclips;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class SporadicClipsDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public SporadicClipsDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.SPORADIC_CLIPS.get()));
    }

    public void givenTwoFreshStacks() {
        givenOneItem();
        // A separate stack from the main-hand one, so the later check compares two independently
        // created stacks.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.SPORADIC_CLIPS.get()));
    }

    public void assertDeclaredStackBoundary() {
        // Expected value first, then the value read from the held stack.
        helper.assertValueEqual(64, player.getMainHandItem().getMaxStackSize(), "sporadic clips maximum stack size");
    }

    public void assertFreshStacksMatch() {
        // Compares the item and its components, ignoring stack count.
        helper.assertTrue(ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh sporadic clips stacks to have compatible item data");
    }
}
