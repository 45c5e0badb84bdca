package me.melrorix.shrooms.test.photophagobase;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Sets up photophago base stacks in the player's hands and checks them through the game-test
 * helper. The setup methods must run before the asserts, because the asserts only read what the
 * player holds.
 */
public class PhotophagoBaseDSL {

    private final Player player;

    private final ExtendedGameTestHelper helper;

    public PhotophagoBaseDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.PHOTOPHAGO_BASE.get()));
    }

    /**
     * The main hand is filled by givenOneItem; the off hand then gets its own separately built
     * one-item stack.
     */
    public void givenTwoFreshStacks() {
        givenOneItem();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.PHOTOPHAGO_BASE.get()));
    }

    public void assertDeclaredStackBoundary() {
        helper.assertValueEqual(64,
                player.getMainHandItem().getMaxStackSize(),
                "Photophago base maximum stack size");
    }

    public void assertFreshStacksMatch() {
        // Compares item and data components but not count, so two stacks of different sizes would
        // still match.
        helper.assertTrue(
                ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh Photophago base stacks to have compatible item data");
    }
}
