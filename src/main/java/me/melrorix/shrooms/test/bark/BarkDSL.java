/*
 * Bark test steps that put fresh bark stacks in the player's hands and check their stack limit and
 * data compatibility through the game-test helper.
 */
package me.melrorix.shrooms.test.bark;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class BarkDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public BarkDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.BARK.get()));
    }

    public void givenTwoFreshStacks() {
        // Reuses the main-hand setup, then adds a separate new stack to the off hand, so the two
        // compared stacks are distinct objects.
        givenOneItem();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.BARK.get()));
    }

    /**
     * The max stack size belongs to the item rather than to the current count, so a single item in
     * hand is enough for this check.
     */
    public void assertDeclaredStackBoundary() {
        helper.assertValueEqual(
                64,
                player.getMainHandItem().getMaxStackSize(),
                "bark maximum stack size"
        );
    }

    public void assertFreshStacksMatch() {
        // Compares item and data components only, not counts, so two single-item stacks count as
        // compatible when their components are equal.
        helper.assertTrue(
                ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh bark stacks to have compatible item data"
        );
    }

}
