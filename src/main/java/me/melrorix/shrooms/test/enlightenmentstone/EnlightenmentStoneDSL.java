/*
 * Steps for the enlightenment stone tests. givenStones puts a stack of the given size in the main
 * hand, activateStone calls the item's use on it, and the two assertions then check what the hand
 * holds.
 */
package me.melrorix.shrooms.test.enlightenmentstone;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record EnlightenmentStoneDSL(Player player, ExtendedGameTestHelper helper) {
    public void givenStones(int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.ENLIGHTMENT_STONE.get(), count));
    }

    public void activateStone() {
        // Calls use on the Item with the helper's level, so givenStones must have set the hand
        // first.
        player.getMainHandItem().getItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertNoStoneRemains() {
        helper.assertTrue(player.getMainHandItem().isEmpty(), "Expected used enlightenment stone to be consumed");
    }

    public void assertOneStoneRemains() {
        helper.assertValueEqual(1, player.getMainHandItem().getCount(), "enlightenment stones after one use");
    }
}
