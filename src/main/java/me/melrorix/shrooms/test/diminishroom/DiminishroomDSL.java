/*
 * Test steps for the Diminishroom food. Setup grants or clears Amorphicshroom research and fills
 * the main hand, and eating calls the item's finishUsingItem directly. Tick steps rewrite the
 * stored "expires_at" game time and then call DiminishroomItem.tick, so expiry is reached without
 * waiting. Assertions read the player's SCALE attribute, the held count, the morph status and
 * whether Diminishroom state is active.
 */
package me.melrorix.shrooms.test.diminishroom;

import java.util.List;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.item.DiminishroomItem;
import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record DiminishroomDSL(Player player, ExtendedGameTestHelper helper) {

    public void givenDiminishroom() {
        givenAmorphicshroomResearch();
        // A stack of two leaves one item after eating, which assertOneItemWasConsumed checks.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.DIMINISHROOM.get(), 2));
    }

    public void givenUnresearchedDiminishroom() {
        // An empty completed-research list makes eating run without the Amorphicshroom research.
        player.setData(StorageRegistry.completedResearchAttachment, List.of());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.DIMINISHROOM.get(), 2));
    }

    /**
     * Eats one of the two items, then puts a fresh single item in hand so another eat is possible;
     * the state from the first eat stays in place.
     */
    public void givenDiminishedPlayer() {
        givenDiminishroom();
        eatDiminishroom();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.DIMINISHROOM.get()));
    }

    public void eatDiminishroom() {
        ItemsRegistry.DIMINISHROOM.get().finishUsingItem(player.getMainHandItem(), helper.getLevel(), player);
    }

    public void tickPastExpiry() {
        // Sets expiry to the current game time before ticking; effectExpires expects scale to be
        // restored at that point.
        player.getData(StorageRegistry.DIMINISHROOM_STATE).putLong("expires_at", player.level().getGameTime());
        DiminishroomItem.tick(player);
    }

    public void tickAlmostToExpiry() {
        // Expiry one tick after the current time leaves the effect just short of ending when tick
        // runs.
        player.getData(StorageRegistry.DIMINISHROOM_STATE).putLong("expires_at", player.level().getGameTime() + 1L);
        DiminishroomItem.tick(player);
    }

    public void tickUntilOriginalExpiry() {
        // One tick passes: the expiry moves one tick closer, so an expiry that was not refreshed
        // is reached.
        CompoundTag state = player.getData(StorageRegistry.DIMINISHROOM_STATE);
        // orElseThrow fails the step if no expiry is stored. With current time T, an unrefreshed
        // T+1 drops to T and ends the effect, while a refreshed later value stays ahead of T.
        state.putLong("expires_at", state.getLong("expires_at").orElseThrow() - 1L);
        DiminishroomItem.tick(player);
    }

    public void tickUntilRefreshedExpiry() {
        // Forces expiry to the current time whatever the refreshed value was, so this tick must
        // end the effect.
        player.getData(StorageRegistry.DIMINISHROOM_STATE).putLong("expires_at", player.level().getGameTime());
        DiminishroomItem.tick(player);
    }

    public void assertPlayerIsDiminished() {
        // Compared within 0.000001 because the attribute is a double.
        helper.assertTrue(Math.abs(0.25 - scale()) < 0.000001, "Expected player scale to be 0.25, was " + scale());
    }

    public void assertPlayerIsNotDiminished() {
        helper.assertTrue(Math.abs(1.0 - scale()) < 0.000001, "Expected unresearched Amorphicshroom food to leave player scale at 1.0, was " + scale());
    }

    public void assertOneItemWasConsumed() {
        helper.assertValueEqual(1, player.getMainHandItem().getCount(), "Diminishrooms after one use");
    }

    public void assertPlayerSpeciesIsUnchanged() {
        helper.assertFalse(MorphicCactusItem.MorphUtil.isMorphed(player), "Expected Diminishroom not to create a species transformation");
        helper.assertValueEqual(EntityTypes.PLAYER, player.getType(), "player species");
    }

    public void assertPlayerIsRestored() {
        helper.assertTrue(Math.abs(1.0 - scale()) < 0.000001, "Expected player scale to be restored to 1.0, was " + scale());
    }

    public void assertPlayerIsStillDiminished() {
        assertPlayerIsDiminished();
    }

    public void assertNoDiminishroomState() {
        helper.assertFalse(DiminishroomItem.isActive(player), "Expected unresearched Amorphicshroom food not to start Diminishroom state");
    }

    private void givenAmorphicshroomResearch() {
        player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.AMORPHICSHROOM_KEY));
    }

    private double scale() {
        return player.getAttributeValue(Attributes.SCALE);
    }

    private static final double NORMAL_SCALE = 1.0;
}
