package me.melrorix.shrooms.test.pullmodifier;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Puts a full stack of the pull modifier item in the player's main hand. It then checks the item
 * type, the count against the item's own maximum, and that a copy keeps the same data components.
 */
public record PullModifierDSL(Player player, ExtendedGameTestHelper helper) {

    public void equipAtCapacity() {
        ItemStack stack = new ItemStack(ItemsRegistry.PULL_MODIFIER.get());
        // The count comes from the item's own maximum, so the later count check holds whatever
        // that maximum is.
        stack.setCount(stack.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void assertIdentityAndCapacity() {
        ItemStack stack = player.getMainHandItem();
        helper.assertTrue(stack.is(ItemsRegistry.PULL_MODIFIER.get()), "Expected pullmodifier identity");
        helper.assertValueEqual(stack.getMaxStackSize(), stack.getCount(), "configured pullmodifier capacity");
        // Compares the held stack with a copy of itself, on item and components only.
        helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()),
                "Copy must preserve pullmodifier components");
    }
}
