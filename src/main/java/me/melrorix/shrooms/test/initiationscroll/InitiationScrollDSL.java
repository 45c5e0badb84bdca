/*
 * Sets up and checks the initiation scroll test through the mock player's hand. One method puts a
 * full stack of the scroll in the main hand, and the other inspects that held stack.
 * IntegrationTest builds a new record for each step, but each record wraps the same player, so the
 * stack from setup is still held a tick later.
 */
package me.melrorix.shrooms.test.initiationscroll;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record InitiationScrollDSL(Player player, ExtendedGameTestHelper helper) {

    public void equipAtCapacity() {
        var scroll = new ItemStack(ItemsRegistry.INITIATION_SCROLL.get());
        // The assertion compares the count with this maximum. A default stack of one would fail it
        // unless the maximum is one.
        scroll.setCount(scroll.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, scroll);
    }

    public void assertIdentityAndCapacity() {
        var scroll = player.getMainHandItem();
        helper.assertTrue(scroll.is(ItemsRegistry.INITIATION_SCROLL.get()),
                "Expected initiationscroll identity");
        helper.assertValueEqual(scroll.getMaxStackSize(), scroll.getCount(),
                "configured initiationscroll capacity");
        // Comparing the stack with its own copy passes only if copy() keeps the item and every
        // data component.
        helper.assertTrue(ItemStack.isSameItemSameComponents(scroll, scroll.copy()),
                "Copy must preserve initiationscroll components");
    }
}
