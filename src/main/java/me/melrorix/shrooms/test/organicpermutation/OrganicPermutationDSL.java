/*
 * Test steps for spore reactions in a magic cauldron. The steps place the cauldron, load its spore
 * storage, push an item through the block's entityInside, and then look for the output item nearby
 * while checking that the storage is empty. All of them find the block entity from the same
 * position relative to the player, so the cauldron has to be placed first, or cauldron() throws.
 */
package me.melrorix.shrooms.test.organicpermutation;

import me.melrorix.shrooms.common.block.MagicCauldron;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record OrganicPermutationDSL(Player player, ExtendedGameTestHelper helper) {
    /**
     * Only the magic cauldron block goes down at the position, and its block entity is what the
     * other steps find through cauldron().
     */
    public void placeCondenserOverCauldron() {
        helper.getLevel().setBlockAndUpdate(cauldronPosition(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());
    }

    public void givenRecipeSpores(
            final SporeType first,
            final int firstAmount,
            final SporeType second,
            final int secondAmount,
            final SporeType third,
            final int thirdAmount) {
        // Each call adds one SporeUnit of the given amount and type. setChanged marks the block
        // entity dirty once all three are stored.
        cauldron().storage.add(new SporeUnit(firstAmount, first));
        cauldron().storage.add(new SporeUnit(secondAmount, second));
        cauldron().storage.add(new SporeUnit(thirdAmount, third));
        cauldron().setChanged();
    }

    /**
     * The item entity sits at the block's center and is handed straight to the block's
     * entityInside, so the reaction runs without waiting for a tick to bring the entity into
     * contact.
     */
    public void reactInCondenser(final Item input) {
        final var itemEntity = new ItemEntity(helper.getLevel(),
                cauldronPosition().getX() + 0.5D,
                cauldronPosition().getY() + 0.5D,
                cauldronPosition().getZ() + 0.5D,
                new ItemStack(input));

        ((MagicCauldron) BlockRegistry.MAGIC_CAULDRON.get()).entityInside(
                helper.getLevel().getBlockState(cauldronPosition()),
                helper.getLevel(),
                cauldronPosition(),
                itemEntity,
                null,
                false);
    }

    /**
     * Finds item entities in a 4-block cube centered on the cauldron that match the output.
     * Exactly one must exist, and the spore amounts left in storage must add up to zero.
     */
    public void assertPermutation(final Item input, final Item output) {
        final var outputs = helper.getLevel().getEntities(
                (Entity) null,
                AABB.ofSize(Vec3.atCenterOf(cauldronPosition()), 4.0D, 4.0D, 4.0D),
                entity -> entity instanceof ItemEntity itemEntity && itemEntity.getItem().is(output));

        helper.assertValueEqual(1, outputs.size(), "organic permutation output entities for " + input + " -> " + output);
        helper.assertValueEqual(
                0,
                cauldron().storage.units().stream().mapToInt(unit -> unit.amount).sum(),
                "Organic permutation must consume " + input);
    }

    private MagicCauldronEntity cauldron() {
        return helper.getLevel().getBlockEntity(cauldronPosition(), BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElseThrow();
    }

    private BlockPos cauldronPosition() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
