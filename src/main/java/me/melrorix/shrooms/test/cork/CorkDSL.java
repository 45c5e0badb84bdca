/*
 * Gives the test player one or two fresh cork stacks and checks their stack limit and item data
 * through the game-test helper. The setup methods fill the player's hand slots, and the assertions
 * read only those slots. So a test must call a setup method before the matching assertion.
 */
package me.melrorix.shrooms.test.cork;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class CorkDSL {

    /**
     * The player whose hands hold the corks. Every method reads or writes its hand slots.
     */
    private final Player player;
    private final ExtendedGameTestHelper helper;

    public CorkDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    /**
     * Creates a new one-item cork stack in the main hand and replaces whatever was there.
     */
    public void givenOneItem() {
        player.setItemInHand(
            InteractionHand.MAIN_HAND,
            new ItemStack(ItemsRegistry.CORK.get())
        );
    }

    /**
     * Reuses givenOneItem for the main hand and then puts a separately built cork stack in the off
     * hand, so the two hands never share one stack object.
     */
    public void givenTwoFreshStacks() {
        this.givenOneItem();
        player.setItemInHand(
            InteractionHand.OFF_HAND,
            new ItemStack(ItemsRegistry.CORK.get())
        );
    }

    /**
     * Reads the maximum stack size from the main-hand stack, so it needs givenOneItem or
     * givenTwoFreshStacks to have run first.
     */
    public void assertDeclaredStackBoundary() {
        helper.assertValueEqual(
            64,
            player.getMainHandItem().getMaxStackSize(),
            "cork maximum stack size"
        );
    }

    /**
     * isSameItemSameComponents compares item type and component data but not count, so two
     * independently built corks must match.
     */
    public void assertFreshStacksMatch() {
        helper.assertTrue(
            ItemStack.isSameItemSameComponents(
                player.getMainHandItem(),
                player.getOffhandItem()
            ),
            "Expected fresh cork stacks to have compatible item data"
        );
    }
}
