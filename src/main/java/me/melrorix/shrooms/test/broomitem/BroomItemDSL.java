/*
 * Sets up broom sweeping tests: it places either a hyphae rune on a stone support or plain stone
 * at a fixed spot relative to the test origin, stands the player above it holding a broom, then
 * has the player look straight down and use the broom. The assertions check the target block and
 * that a broom is still in the main hand. Every position comes from target(), so the setup and the
 * checks address the same block.
 */
package me.melrorix.shrooms.test.broomitem;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record BroomItemDSL(Player player, ExtendedGameTestHelper helper) {

    public void placeRuneUnderPlayer() {
        // The stone goes in first, one block below the target, so the rune has a solid block under
        // it.
        helper.getLevel().setBlockAndUpdate(support(), Blocks.STONE.defaultBlockState());
        final var rune = BlockRegistry.HYPHAE_RUNE.get().defaultBlockState();
        helper.getLevel().setBlockAndUpdate(target(), rune);

        // Creates the rune's block entity by hand only when placing the block did not already make
        // one, so the rune has a block entity before the sweep.
        if (helper.getLevel().getBlockEntity(target()) == null) {
            helper.getLevel().setBlockEntity(BlockRegistry.Hyphae_RUNE_ENTITY.get().create(target(), rune));
        }

        // Moving and equipping come after placement; equip replaces whatever is in the main hand
        // with a single new broom.
        positionAboveTarget();
        equip();
    }

    public void placeStoneUnderPlayer() {
        helper.getLevel().setBlockAndUpdate(target(), Blocks.STONE.defaultBlockState());
        positionAboveTarget();
        equip();
    }

    public void sweepDownward() {
        // A pitch of 90 points the view straight down at the target block below the player.
        player.setXRot(90F);
        // Calls use on the held stack directly instead of going through a player interaction.
        player.getItemInHand(InteractionHand.MAIN_HAND).use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertRuneRemoved() {
        helper.assertTrue(helper.getLevel().getBlockState(target()).isAir(),
                "Expected swept rune to be air");
        helper.assertTrue(player.getMainHandItem().is(ItemsRegistry.BROOM.get()),
                "Expected broom not to be consumed");
    }

    public void assertStoneAndBroomRemain() {
        helper.assertTrue(helper.getLevel().getBlockState(target()).is(Blocks.STONE),
                "Expected ordinary stone to remain");
        helper.assertTrue(player.getMainHandItem().is(ItemsRegistry.BROOM.get()),
                "Expected broom to survive an irrelevant sweep");
    }

    private void equip() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.BROOM.get()));
    }

    private void positionAboveTarget() {
        // Example: with the test origin at (0,0,0) the target is (2,1,2) and the player stands at
        // (2.5,2.5,2.5), half a block up in the space above the target.
        player.setPos(Vec3.atCenterOf(target()).add(0, 1, 0));
    }

    private BlockPos target() {
        // Two blocks in on x and z and one up from the test origin, which puts support() at the
        // origin's height.
        return helper.testInfo.getTestOrigin().offset(2, 1, 2);
    }

    private BlockPos support() {
        return target().below();
    }
}
