/*
 * Builds and checks buckle stacks held by a game-test player. The given* methods put new buckle
 * stacks into the player's hands, and the assert* methods read those same hands back through the
 * helper. A test must therefore run a given* step before the matching assertion.
 */
package me.melrorix.shrooms.test.buckle;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class BuckleDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public BuckleDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.BUCKLE.get()));
    }

    public void givenTwoFreshStacks() {
        givenOneItem();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.BUCKLE.get()));
    }

    public void assertDeclaredStackBoundary() {
        // Reads the limit from whatever the main hand holds, so a given* step must have placed a
        // buckle there first.
        helper.assertValueEqual(64, player.getMainHandItem().getMaxStackSize(), "buckle maximum stack size");
    }

    public void assertFreshStacksMatch() {
        // Compares item type and data components but not counts. Two one-item stacks from
        // givenTwoFreshStacks pass only if a newly created buckle stack carries no per-stack data
        // that differs.
        helper.assertTrue(ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh buckle stacks to have compatible item data");
    }
}
