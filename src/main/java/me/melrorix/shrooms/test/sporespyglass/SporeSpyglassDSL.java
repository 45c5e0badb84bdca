/*
 * Setup and assertion steps for the spore spyglass: new spyglasses go into the player's hands, and
 * the assertions read the brothIndex component and compare the two held stacks.
 * assertDisplayStateMatches needs givenTwoFreshSpyglasses to have filled the off hand first.
 */
package me.melrorix.shrooms.test.sporespyglass;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class SporeSpyglassDSL {

    private final ExtendedGameTestHelper helper;
    private final Player player;

    public SporeSpyglassDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenFreshSpyglass() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS.get()));
    }

    /**
     * The off-hand stack is a separate new instance, so a match can only come from equal item and
     * components.
     */
    public void givenTwoFreshSpyglasses() {
        givenFreshSpyglass();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS.get()));
    }

    public void assertDefaultDisplayChannel() {
        // A stack without brothIndex yields -1 here, so a missing component fails against 0
        // instead of passing as zero; the check therefore needs the new stack to carry the value
        // 0.
        helper.assertValueEqual(0,
                player.getMainHandItem().getOrDefault(StorageRegistry.brothIndex, -1),
                "fresh spyglass display channel");
    }

    public void assertDisplayStateMatches() {
        // Counts are left out of this comparison; any difference in brothIndex or another
        // component would fail it.
        helper.assertTrue(ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh spore spyglasses to have matching display state");
    }
}
