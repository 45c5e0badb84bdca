/*
 * Test steps for the filter-modifier item. One step fills the player's main hand with a full stack
 * of the item. The other reads that hand back and asserts three things: it holds the same item,
 * the count equals the maximum stack size, and a copy keeps the same item and components. The two
 * steps only work in that order on the same player.
 */
package me.melrorix.shrooms.test.tagmodifier;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record TagModifierDSL(Player player, ExtendedGameTestHelper helper) {
    public void equipAtCapacity() {
        var stack = new ItemStack(ItemsRegistry.FILTER_MODIFIER.get());
        stack.setCount(stack.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void assertIdentityAndCapacity() {
        var stack = player.getMainHandItem();
        helper.assertTrue(stack.is(ItemsRegistry.FILTER_MODIFIER.get()),
                "Expected tagmodifier identity");
        helper.assertValueEqual(stack.getMaxStackSize(),
                stack.getCount(),
                "configured tagmodifier capacity");
        helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()),
                "Copy must preserve tagmodifier components");
    }
}
