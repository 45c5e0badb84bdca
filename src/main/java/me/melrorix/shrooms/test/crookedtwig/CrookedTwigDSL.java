/*
 * Test steps for the crooked twig item. Setup methods put newly built twig stacks in the player's
 * hands, and assertion methods read those hands back through the game-test helper. A setup step
 * must therefore run before the assertion that matches it.
 */
package me.melrorix.shrooms.test.crookedtwig;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class CrookedTwigDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public CrookedTwigDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    /**
     * Overwrites whatever the main hand held with a one-item stack. The boundary assertion reads
     * its limit from this stack.
     */
    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.CROOKED_TWIG.get()));
    }

    public void givenTwoFreshStacks() {
        givenOneItem();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.CROOKED_TWIG.get()));
    }

    public void assertDeclaredStackBoundary() {
        helper.assertValueEqual(WEIRD_NUMBER, player.getMainHandItem().getMaxStackSize(), "crooked twig maximum stack size");
    }

    /**
     * Both hands hold separately constructed stacks, so a match shows that two fresh twigs carry
     * the same item and component data.
     */
    public void assertFreshStacksMatch() {
        helper.assertTrue(ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()), "Expected fresh crooked twig stacks to have compatible item data");
    }

    /**
     * Expected maximum stack size that assertDeclaredStackBoundary compares against the held
     * stack's limit.
     */
    private static final int WEIRD_NUMBER = 64;
}
