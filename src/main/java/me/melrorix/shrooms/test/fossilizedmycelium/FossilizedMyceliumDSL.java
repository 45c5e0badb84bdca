/*
 * Test steps for turning the spores stored in a vessel into a chalk item by using a fossil item on
 * that vessel. A vessel block is placed at a fixed offset from the player and is found again
 * through its block entity at that position. The fossil is used through a simulated click on the
 * top face of that block. The assertions then inspect the player's inventory and the vessel's
 * remaining contents.
 */
package me.melrorix.shrooms.test.fossilizedmycelium;

import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;
import me.melrorix.shrooms.test.SporeTransferTest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record FossilizedMyceliumDSL(Player player, ExtendedGameTestHelper helper) {
    public void placeVessel() {
        var pos = vesselPosition();
        // Placement goes through the shared SporeTransferTest helper, which places the block item
        // at the given coordinates.
        SporeTransferTest.placeBlock(helper, player,
                SporeTransferTest.blockItem(BlockRegistry.SPORE_VESSEL),
                pos.getX(), pos.getY(), pos.getZ());
    }

    public void fillVessel(SporeType type, int amount) {
        // Fills the vessel's block entity directly instead of going through player interaction.
        // This needs placeVessel to have run, because vessel() throws when there is no block
        // entity.
        vessel().add(new SporeUnit(amount, type));
    }

    public void givenOneFossil() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.FOSSILIZED_MYCELIUM.get()));
    }

    public void useFossilOnVessel() {
        var fossil = player.getMainHandItem();
        // Calls useOn on the held stack with a hit at the centre of the vessel block, clicked from
        // above. This drives the item's own use logic without needing a real click.
        fossil.useOn(new UseOnContext(
                helper.getLevel(), player, InteractionHand.MAIN_HAND, fossil,
                new BlockHitResult(Vec3.atCenterOf(vesselPosition()), Direction.UP, vesselPosition(), false)
        ));
    }

    public void assertFilledChalkProduced(SporeType type, int amount) {
        var chalk = findChalk();
        // Reads the chalk's stored spores through HomogeneousSporeContainer and compares them as a
        // SporeUnit, so both the type and the amount must match.
        helper.assertValueEqual(
                new SporeUnit(amount, type),
                HomogeneousSporeContainer.from(chalk).amountToTransfer(),
                "spores stored in crystallized hyphae chalk"
        );
    }

    public void assertNoChalkProduced() {
        helper.assertTrue(findChalk().isEmpty(), "Expected empty vessel to produce no hyphae chalk");
    }

    public void assertFossilConsumed() {
        boolean fossilRemains = false;
        // Checks every inventory slot, so a fossil left in any slot, not just the main hand, fails
        // the check.
        for (var stack : player.getInventory())
            fossilRemains |= stack.is(ItemsRegistry.FOSSILIZED_MYCELIUM.get());

        helper.assertFalse(fossilRemains, "Expected successful crystallization to consume fossilized mycelium");
    }

    public void assertFossilPreserved() {
        // givenOneFossil hands out a stack of one, so a count of exactly one means nothing was
        // taken.
        helper.assertValueEqual(1, player.getMainHandItem().getCount(), "fossilized mycelium after failed crystallization");
    }

    public void assertVesselEmpty() {
        helper.assertTrue(vessel().amountToTransfer().equals(SporeUnit.EMPTY),
                "Expected crystallization to drain vessel spores");
    }

    private ItemStack findChalk() {
        // Returns the first chalk stack found, or ItemStack.EMPTY when there is none.
        // assertNoChalkProduced relies on that empty result.
        for (var stack : player.getInventory())
            if (stack.is(ItemsRegistry.HYPAE_CHALK.get()))
                return stack;

        return ItemStack.EMPTY;
    }

    private SporeVesselEntity vessel() {
        return helper.getLevel().getBlockEntity(vesselPosition(), BlockRegistry.SPORE_VESSEL_ENTITY.get()).orElseThrow();
    }

    private BlockPos vesselPosition() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
