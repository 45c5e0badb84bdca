/*
 * Drives a hyphae chalk item by hand. It makes the block beneath the rune position stone or air,
 * gives the player fresh chalk, places through BlockItem.place with a built upward-facing hit on
 * the rune position, and then checks both the placed block and the chalk's damage value. Every
 * step shares the rune position, the block offset (2, 2, 2) from the player.
 */
package me.melrorix.shrooms.test.hyphaechalk;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Domain assertions for hyphae chalk placement behavior.
 */
public record HyphaeChalkDSL(Player player, ExtendedGameTestHelper helper) {
    public void givenSolidDrawingSurface() {
        helper.getLevel().setBlockAndUpdate(runePosition().below(), Blocks.STONE.defaultBlockState());
    }

    public void givenUnsupportedDrawingSurface() {
        helper.getLevel().setBlockAndUpdate(runePosition().below(), Blocks.AIR.defaultBlockState());
    }

    public void givenFreshChalk() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.HYPAE_CHALK.get()));
    }

    public void drawRune() {
        // The cast needs givenFreshChalk to have run, since any held item that is not a BlockItem
        // throws ClassCastException here.
        var chalk = (BlockItem) player.getMainHandItem().getItem();
        // The hit targets the center of the rune position on its UP face with inside set to false,
        // acting as a click on top of that block.
        chalk.place(new BlockPlaceContext(helper.getLevel(), player, InteractionHand.MAIN_HAND,
                player.getMainHandItem(), new BlockHitResult(Vec3.atCenterOf(runePosition()),
                Direction.UP, runePosition(), false)));
    }

    public void assertRuneWasDrawn() {
        helper.assertTrue(helper.getLevel().getBlockState(runePosition()).is(BlockRegistry.HYPHAE_RUNE.get()),
                "Expected hyphae chalk to draw a rune on solid ground");
    }

    public void assertNoRuneWasDrawn() {
        helper.assertFalse(helper.getLevel().getBlockState(runePosition()).is(BlockRegistry.HYPHAE_RUNE.get()),
                "Expected unsupported hyphae rune placement to fail");
    }

    public void assertOneUseWasConsumed() {
        // Fresh chalk starts at damage 0, so one successful drawing must leave exactly 1.
        helper.assertValueEqual(1, player.getMainHandItem().getDamageValue(),
                "hyphae chalk damage after one successful drawing");
    }

    public void assertChalkWasPreserved() {
        helper.assertValueEqual(0, player.getMainHandItem().getDamageValue(),
                "hyphae chalk damage after unsupported drawing attempt");
    }

    private BlockPos runePosition() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
