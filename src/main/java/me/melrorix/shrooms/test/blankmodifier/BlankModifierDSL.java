/*
 * Fixture that puts blank modifier stacks into a game test player's hands and checks their
 * properties through the game test helper. The setup methods fill hands first, and the assertion
 * methods then read that same player's main and off hand, so each assertion needs its matching
 * setup to have run on the same instance.
 */
package me.melrorix.shrooms.test.blankmodifier;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class BlankModifierDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public BlankModifierDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.BLANK_MODIFIER.get()));
    }

    /**
     * Reuses givenOneItem for the main hand, then fills the off hand with a separate new stack, so
     * the comparison is between two independently created stacks.
     */
    public void givenTwoFreshStacks() {
        givenOneItem();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.BLANK_MODIFIER.get()));
    }

    public void assertDeclaredStackBoundary() {
        // The limit is read from the stack held in the main hand rather than from the item, so
        // givenOneItem must have run first.
        helper.assertValueEqual(16, player.getMainHandItem().getMaxStackSize(), "blank modifier maximum stack size");
    }

    public void assertFreshStacksMatch() {
        // isSameItemSameComponents compares the item and its data components but ignores stack
        // counts, so this checks that two new stacks carry identical default data.
        helper.assertTrue(ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh blank modifier stacks to have compatible item data");
    }
}
