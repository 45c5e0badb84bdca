/*
 * Sets up and checks inert ring and gnome gift game tests through a player's hands and a game-test
 * helper. The given methods put rings or a gift into the main hand or off hand, or set the
 * player's completed research. openGift uses the main-hand item, and the assert methods inspect
 * what the main hand holds afterwards. The two seeded-roll checks call
 * GnomeGiftItem.giftCountForTrades directly and touch no world state.
 */
package me.melrorix.shrooms.test.inertring;

import java.util.List;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.item.GnomeGiftItem;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class InertRingDSL {
    private final Player player;
    private final ExtendedGameTestHelper helper;

    public InertRingDSL(final Player player, final ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        // Replaces the main-hand item with a single new inert ring stack.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.INERT_RING.get()));
    }

    public void givenTwoFreshStacks() {
        givenOneItem();
        // The off hand gets a second new stack so the two hands can be compared.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.INERT_RING.get()));
    }

    public void assertWinningSeededRollDropsGnomeGift() {
        // Scans seeds 0 through 9999 with ten trades each and stops at the first seed that yields
        // any gift; the test fails only if every seed in that range yields none.
        int tradeCount = 10;
        for (long seed = 0; seed < 10_000; seed++) {
            if (GnomeGiftItem.giftCountForTrades(tradeCount, seed) > 0) {
                helper.assertTrue(true, "Expected seeded trade sequence to drop at least one Gnome Gift");
                return;
            }
        }

        helper.assertTrue(false, "Expected at least one seeded Gift roll to win below seed 10000");
    }

    public void givenGnomeGift() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.GNOME_GIFT.get()));
    }

    public void givenGnomeTradingResearchCompleted() {
        // Sets the attachment to a list holding only GNOME_TRADING, replacing any research already
        // recorded.
        player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.GNOME_TRADING));
    }

    public void openGift() {
        // Calls the item's use directly for the main hand, so whatever it turns into is read from
        // the main hand afterwards.
        player.getMainHandItem().getItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertDeclaredStackBoundary() {
        helper.assertValueEqual(64, player.getMainHandItem().getMaxStackSize(), "inert ring maximum stack size");
    }

    public void assertFreshStacksMatch() {
        helper.assertTrue(
                ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh inert ring stacks to have compatible item data"
        );
    }

    public void assertLosingSeededRollDropsNoGnomeGift() {
        // A single trade with seed 0 must give zero gifts.
        helper.assertValueEqual(GnomeGiftItem.giftCountForTrades(1, 0L), 0, "Gnome Gift drops from seeded trade");
    }

    public void assertGiftBecameGnomeTradingParchment() {
        ItemStack stack = player.getMainHandItem();
        helper.assertTrue(stack.is(ItemsRegistry.ENLIGHTMENT_STONE.get()), "Expected gift to become an Enlightment Stone before gnome trading research");
        SporadicParchmentData data = stack.get(StorageRegistry.SPORADIC_PARCHMENT_DATA);
        // The null check runs before data.id(), so a missing component fails with this message
        // rather than a NullPointerException.
        helper.assertTrue(data != null, "Expected Enlightment Stone to carry parchment data");
        helper.assertValueEqual(CodexEntry.GNOME_TRADING, data.id(), "gift parchment research entry");
    }

    public void assertGiftBecameInertRing() {
        helper.assertTrue(player.getMainHandItem().is(ItemsRegistry.INERT_RING.get()), "Expected gift to become an Inert Ring after gnome trading research");
    }
}
