/*
 * Steps for the entropy, Pickletruffle and George game tests, each acting on one player and the
 * test helper's level. The Pickletruffle steps use the main-hand item and read its Splood through
 * PickletruffleItem.splood, while the entropy and ring checks call EntropyService and
 * EntropyRingSensor directly. The George steps depend on order: summonGeorgeWithChaosJar places a
 * CHAOS vessel and summons him, assertGeorgeFeeds and completeGeorgeBargain look him up within 12
 * blocks of the player, and the last assertion inspects what the bargain left in the inventory.
 */
package me.melrorix.shrooms.test.entropy;

import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.item.PickletruffleItem;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.entropy.EntropyRingSensor;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record EntropyFeatureDSL(Player player, ExtendedGameTestHelper helper) {
    public void equipEmptyPickletruffle() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.PICKLETRUFFLE.get()));
    }

    public void usePickletruffleOnce() {
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertOneSploodAndHalfHeartCost() {
        // One use starting from an empty Pickletruffle is expected to give a Splood of exactly 1.
        helper.assertValueEqual(1, PickletruffleItem.splood(player.getMainHandItem()), "Splood after one draw");
        helper.assertTrue(player.getHealth() < player.getMaxHealth(), "Expected Pickletruffle to hurt the player");
    }

    public void fillPickletrufflePastLimit() {
        // Twenty more uses after the earlier single draw make 21 in total, past the cap of 14
        // checked next.
        for (int i = 0; i < 20; i++)
            player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertPickletruffleCapsAtFourteen() {
        helper.assertValueEqual(14, PickletruffleItem.splood(player.getMainHandItem()), "Pickletruffle cap");
    }

    public void assertPickletruffleCanKill() {
        // Health is set to 1.0, which is half a heart, so the draw's damage only needs to reach
        // that much for isDeadOrDying to hold.
        player.setHealth(1.0F);
        // Resets Splood to 0 on the held stack, so the draw below starts from empty whatever
        // earlier steps left.
        player.getMainHandItem().set(StorageRegistry.sploodAmountDataComponent, 0);
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.isDeadOrDying(), "Expected dangerous Splood draw to be lethal");
    }

    public void assertEntropyIncreases() {
        BlockPos pos = player.blockPosition();
        // Reads local entropy at the player's block before adding 3. The check only requires that
        // the value rose, not by how much.
        int before = EntropyService.local(helper.getLevel(), pos);
        EntropyService.add(helper.getLevel(), pos, 3);
        helper.assertTrue(EntropyService.local(helper.getLevel(), pos) > before, "Expected mutator to raise local entropy");
    }

    public void assertRingDetectionDoesNotRequireHandSlot() {
        // The ring goes in through Inventory.add rather than into a hand, so hasRing must look
        // beyond the hand slots.
        player.getInventory().add(new ItemStack(ItemsRegistry.ENTROPY_READING_RING.get()));
        helper.assertTrue(EntropyRingSensor.hasRing(player), "Expected ring anywhere in inventory to enable HUD");
    }

    public void summonGeorgeWithChaosJar() {
        // The vessel sits 2 blocks east and 1 block up from the player, inside the 12-block box
        // that the George lookups search.
        var jarPos = player.blockPosition().offset(2, 1, 0);
        helper.getLevel().setBlock(jarPos, BlockRegistry.SPORE_VESSEL.get().defaultBlockState(), Block.UPDATE_ALL);
        // The typed getBlockEntity returns an Optional, and orElseThrow fails the step if no
        // vessel entity of that type exists at the spot.
        var vessel = (SporeVesselEntity) helper.getLevel().getBlockEntity(jarPos, BlockRegistry.SPORE_VESSEL_ENTITY.get()).orElseThrow();
        vessel.add(new SporeUnit(14, SporeType.CHAOS));
        GeorgeGhoulEntity.summon(helper.getLevel(), player.blockPosition());
    }

    public void assertGeorgeFeeds() {
        // Takes the first GeorgeGhoulEntity inside the player's bounding box grown 12 blocks each
        // way; orElseThrow fails if none is found there.
        var george = helper.getLevel().getEntitiesOfClass(GeorgeGhoulEntity.class, player.getBoundingBox().inflate(12)).stream().findFirst().orElseThrow();
        george.tick();
        helper.assertTrue(george.chaosConsumed() > 0, "Expected George to snort nearby Chaos");
    }

    public void completeGeorgeBargain() {
        var george = helper.getLevel().getEntitiesOfClass(GeorgeGhoulEntity.class, player.getBoundingBox().inflate(12)).stream().findFirst().orElseThrow();
        var contract = new ItemStack(ItemsRegistry.BINDING_CONTRACT.get());
        // setSelectedItem fills the selected hotbar slot, which is the main hand checked below and
        // passed to attemptBargain.
        player.getInventory().setSelectedItem(contract);
        var pickletruffle = new ItemStack(ItemsRegistry.PICKLETRUFFLE.get());
        // A Splood of 14 matches the cap seen in assertPickletruffleCapsAtFourteen, and the isFull
        // check below expects it.
        pickletruffle.set(StorageRegistry.sploodAmountDataComponent, 14);
        player.getInventory().setItem(1, pickletruffle);
        // Either FEEDING or BARGAINED is accepted, and the failure message reports the actual
        // state.
        helper.assertTrue(george.state() == GeorgeGhoulEntity.GeorgeState.FEEDING || george.state() == GeorgeGhoulEntity.GeorgeState.BARGAINED,
                "Expected George to be ready to bargain, but he was " + george.state());
        helper.assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ItemsRegistry.BINDING_CONTRACT.get()),
                "Expected player to hold a Binding Contract");
        helper.assertTrue(PickletruffleItem.isFull(player.getInventory().getItem(1)),
                "Expected slot 1 to hold a full Pickletruffle, but Splood was " + PickletruffleItem.splood(player.getInventory().getItem(1)));
        george.attemptBargain(player, InteractionHand.MAIN_HAND);
    }

    public void assertBargainGrantedRingAndDrainedPayment() {
        helper.assertTrue(EntropyRingSensor.hasRing(player), "Expected George to grant an Entropy-reading Ring");
        helper.assertFalse(player.getMainHandItem().is(ItemsRegistry.BINDING_CONTRACT.get()), "Expected Binding Contract to be consumed");
        boolean drained = false;
        // Scans every inventory slot because the drained Pickletruffle may end up anywhere; one
        // Pickletruffle stack with Splood 0 is enough.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            var stack = player.getInventory().getItem(slot);
            if (stack.is(ItemsRegistry.PICKLETRUFFLE.get()) && PickletruffleItem.splood(stack) == 0) drained = true;
        }
        helper.assertTrue(drained, "Expected Pickletruffle Splood to be drained");
    }

    public void assertSecondSummonReusesGeorge() {
        var first = GeorgeGhoulEntity.summon(helper.getLevel(), player.blockPosition());
        var second = GeorgeGhoulEntity.summon(helper.getLevel(), player.blockPosition().offset(3, 0, 0));
        // Uses reference equality, so both summons, three blocks apart, must return the very same
        // object.
        helper.assertTrue(first == second, "Expected George summon to reuse the singleton instance");
    }
}
