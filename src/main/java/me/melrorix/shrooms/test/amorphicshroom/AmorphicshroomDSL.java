/*
 * A step vocabulary for amorphicshroom game tests, bound to one player and one test helper. Setup
 * steps place a block at the subject position or put an item in the player's main hand. Action
 * steps right-click that block as the player. Assertion steps inspect the player's inventory or
 * the block left behind. The subject position is recomputed from the player's current block
 * position on every call, so the player must not move between placing and using.
 */
package me.melrorix.shrooms.test.amorphicshroom;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record AmorphicshroomDSL(Player player, ExtendedGameTestHelper helper) {

    public void placeComposter() {
        helper.getLevel().setBlockAndUpdate(subjectPosition(), Blocks.COMPOSTER.defaultBlockState());
    }

    public void placeBrownMushroom() {
        helper.getLevel().setBlockAndUpdate(subjectPosition(), Blocks.BROWN_MUSHROOM.defaultBlockState());
    }

    /**
     * Puts a flask of 8 magic spores in the main hand; assertOneSporeWasSpent depends on this
     * starting amount.
     */
    public void givenFilledSporeFlask() {
        player.setItemInHand(InteractionHand.MAIN_HAND,
                HomogeneousSporeContainer.of(new SporeUnit(8, SporeType.MAGIC)));
    }

    public void givenSporadicMyceliumMass() {
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get()));
    }

    /**
     * Awakening compost and grafting mass are the same click; the held item and the placed block
     * decide the outcome.
     */
    public void awakenCompost() {
        useSubjectBlock();
    }

    public void graftMass() {
        useSubjectBlock();
    }

    public void assertSporadicMyceliumMassProduced() {
        helper.assertValueEqual(1,
                count(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get().getDefaultInstance()),
                "Sporadic Mycelium Mass produced from awakened compost");
    }

    public void assertOneSporeWasSpent() {
        // Reads the first flask found in the inventory. Starting from 8 magic spores, one
        // awakening should leave 8 − 1 = 7 of the same type.
        ItemStack flask = find(ItemsRegistry.SPORE_FLASK.get().getDefaultInstance());
        var stored = HomogeneousSporeContainer.from(flask).amountToTransfer();
        helper.assertValueEqual(7, stored.amount, "spores remaining in the flask after awakening compost");
        helper.assertValueEqual(SporeType.MAGIC, stored.spore, "spore type retained in the flask after awakening compost");
    }

    public void assertAmorphicshroomProduced() {
        helper.assertValueEqual(1,
                count(ItemsRegistry.AMORPHICSHROOM.get().getDefaultInstance()),
                "Amorphicshroom produced by grafting Sporadic Mycelium Mass onto a brown mushroom");
    }

    public void assertMushroomHostConsumed() {
        helper.assertTrue(helper.getLevel().getBlockState(subjectPosition()).isAir(),
                "Expected grafting to consume the brown mushroom host, got "
                        + helper.getLevel().getBlockState(subjectPosition()));
    }

    private void useSubjectBlock() {
        // Simulates a click on the block's north face at its centre, with the inside-block flag
        // set.
        helper.useBlock(subjectPosition(), player,
                new BlockHitResult(Vec3.atCenterOf(subjectPosition()), Direction.NORTH, subjectPosition(), true));
    }

    private int count(ItemStack target) {
        int total = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            // isSameItem compares the item alone, so the total sums counts over every matching
            // slot whatever the stack data.
            if (ItemStack.isSameItem(stack, target)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    private ItemStack find(ItemStack target) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (ItemStack.isSameItem(stack, target)) {
                return stack;
            }
        }
        // When no slot matches, the result is the empty stack, not null.
        return ItemStack.EMPTY;
    }

    private BlockPos subjectPosition() {
        // Two blocks east and south and one up from the player, for example a player at (0,2,0)
        // targets (2,3,2).
        return player.blockPosition().offset(2, 1, 2);
    }
}
