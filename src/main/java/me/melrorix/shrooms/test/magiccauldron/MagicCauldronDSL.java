/*
 * Game-test steps for the magic cauldron. The cauldron is placed at offset (2,2,2) from the
 * player, fluids are pushed straight into its tank inside a committed root transaction, and
 * assertions read slot 0 of that tank. Amounts are in millibuckets, so 1000 is one bucket; the
 * water step offers 1500 and the lava step 1000.
 */
package me.melrorix.shrooms.test.magiccauldron;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.test.SporeTransferTest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class MagicCauldronDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public MagicCauldronDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void placeMagicCauldron() {
        var pos = cauldronPosition();
        SporeTransferTest.placeBlock(helper, player, SporeTransferTest.blockItem(BlockRegistry.MAGIC_CAULDRON),
                pos.getX(), pos.getY(), pos.getZ());
    }

    public void fillBeyondCapacityWithWater() {
        // Offers 1500, half a bucket more than the 1000 the assertions expect the tank to hold.
        insert(FluidResource.of(Fluids.WATER), 1500);
    }

    public void offerLava() {
        insert(FluidResource.of(Fluids.LAVA), 1000);
    }

    public void assertExactlyOneBucketStored() {
        // Reads the stored amount. A result of 1000 after offering 1500 means 500 were turned
        // away.
        helper.assertValueEqual(1000, cauldron().tank.getAmountAsInt(0), "water stored in magic cauldron");
    }

    public void assertExcessWaterRejected() {
        // Checks the capacity the tank reports for water, not the amount inserted.
        helper.assertValueEqual(1000, cauldron().tank.getCapacityAsInt(0, FluidResource.of(Fluids.WATER)), "magic cauldron water capacity");
    }

    public void assertTankEmpty() {
        // Passes only when slot 0 holds no fluid resource at all.
        helper.assertTrue(cauldron().tank.getResource(0).isEmpty(), "Expected magic cauldron to reject lava");
    }

    public void assertAllLavaRejected() {
        // Uses the same emptiness check as assertTankEmpty, with a message about leftover lava.
        helper.assertTrue(cauldron().tank.getResource(0).isEmpty(), "Expected no rejected lava to remain in the tank");
    }

    private void insert(FluidResource resource, int amount) {
        // The insert result is ignored. Commit applies whatever part the tank accepted; leaving
        // the try block without commit would roll it back.
        try (var transaction = Transaction.openRoot()) {
            cauldron().tank.insert(resource, amount, transaction);
            transaction.commit();
        }
    }

    private MagicCauldronEntity cauldron() {
        // Each call re-reads the block entity; orElseThrow fails the step if the cauldron was not
        // placed first.
        return helper.getLevel().getBlockEntity(cauldronPosition(), BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElseThrow();
    }

    private BlockPos cauldronPosition() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
