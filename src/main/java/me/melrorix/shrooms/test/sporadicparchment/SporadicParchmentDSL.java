/*
 * Scenario steps for the parchment tests, bound to one player and one game-test helper. The equip
 * methods put a parchment in the main hand, useParchment acts on whatever is held there, and the
 * assert methods read the main hand and the player's discovery progress back. An equip step must
 * run first, because every later step reads the current main-hand stack instead of keeping a
 * reference of its own.
 */
package me.melrorix.shrooms.test.sporadicparchment;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Scenario helper for the sporadic parchment research payload.
 */
public record SporadicParchmentDSL(Player player, ExtendedGameTestHelper helper) {

    /**
     * Sets no research data itself, so whatever entry assertConfiguredResearch finds must come
     * with the newly created stack.
     */
    public void equipFreshParchment() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get()));
    }

    public void equipUndiscoveredParchment() {
        var stack = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get());
        // Pins the stack to the coven key, the same key assertUndiscoveredAndPreserved later
        // checks as undiscovered.
        stack.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(CodexEntry.COVEN_KEY));
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    /**
     * Uses the main-hand parchment.
     */
    public void useParchment() {
        // The returned interaction result is dropped; the outcome is judged only through the
        // player and hand state the assertions read afterwards.
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertConfiguredResearch() {
        var data = player.getMainHandItem().get(StorageRegistry.SPORADIC_PARCHMENT_DATA);
        // Checked before data.id() is read, so a stack without the component fails with this
        // message instead of a null dereference.
        helper.assertTrue(data != null, "Expected parchment research data");
        helper.assertValueEqual(CodexEntry.CRAFT_INFUNTHINK_CAULDRON_KEY, data.id(), "fresh parchment research entry");
    }

    public void assertUndiscoveredAndPreserved() {
        // Asks about exactly the key the setup stored, then checks the main hand still holds a
        // parchment, meaning use neither consumed nor replaced it.
        helper.assertFalse(DiscoveryProgress.forPlayer(player).isDiscovered(CodexEntry.COVEN_KEY),
                "Survival use must not force discovery");
        helper.assertTrue(player.getMainHandItem().is(ItemsRegistry.SPORADIC_PARCHMENT.get()),
                "Expected parchment to remain");
    }
}
