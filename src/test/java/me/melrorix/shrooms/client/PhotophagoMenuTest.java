/*
 * Opens the photophago's menu on the client from a buffer holding the block's position, then
 * shift-clicks stacks between the player's hotbar and the photophago's input slot. It checks that
 * a stack goes into an empty input, that a second stack is refused once the input holds items, and
 * that the input's stack returns to the player. The test places the block at its own position and,
 * at the end, clears the player inventory and removes the block.
 */
package me.melrorix.shrooms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import me.melrorix.shrooms.client.screen.photophago.PhotophagoMenu;
import me.melrorix.shrooms.common.entity.PhotophagoEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * Shift-clicks in the photophago's menu, opened on the client from the position the server sends.
 */
class PhotophagoMenuTest {
    /**
     * Its x of 4020 differs from the positions the other client tests use.
     */
    private static final BlockPos PHOTOPHAGO = new BlockPos(4020, 64, 4000);
    /**
     * This is the menu index that maps to player inventory slot 0: shift-clicking it moves
     * inventory item 0, and index 28 moves item 1.
     */
    private static final int FIRST_HOTBAR_SLOT = 27;
    /**
     * This is the menu's index for the input slot, just after the nine hotbar slots at 27 to 35;
     * it differs from PhotophagoMenu.INPUT_SLOT, which indexes the block entity's own inventory.
     */
    private static final int INPUT_SLOT = 36;

    @Test
    void shiftClickMovesAStackIntoTheEmptyInputAndBackToTheInventory() {
        ExampleHost host = ExampleHost.start();
        host.level.setBlockAndUpdate(PHOTOPHAGO, BlockRegistry.PHOTOPHAGO.get().defaultBlockState());
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.level.registryAccess());
        buffer.writeBlockPos(PHOTOPHAGO);
        PhotophagoMenu menu = new PhotophagoMenu(1, host.player.getInventory(), buffer);
        // The block entity is taken from the menu, so the checks read the same inventory the menu
        // moves items into.
        PhotophagoEntity photophago = menu.photophago();
        host.player.getInventory().setItem(0, new ItemStack(Items.CLAY, 5));
        host.player.getInventory().setItem(1, new ItemStack(Items.CLAY, 2));

        // All 5 clay move into the empty input, leaving inventory slot 0 empty.
        menu.quickMoveStack(host.player, FIRST_HOTBAR_SLOT);
        assertEquals(5, photophago.inventory.getStackInSlot(PhotophagoMenu.INPUT_SLOT).getCount());
        assertTrue(host.player.getInventory().getItem(0).isEmpty());
        // The input already holds 5 clay, so these 2 stay in inventory slot 1.
        menu.quickMoveStack(host.player, FIRST_HOTBAR_SLOT + 1);
        assertEquals(2, host.player.getInventory().getItem(1).getCount());

        // The 5 clay go back to the player, but to no fixed slot, so the check counts clay across
        // the whole inventory: 5 returned plus the 2 never moved gives 7.
        menu.quickMoveStack(host.player, INPUT_SLOT);
        assertTrue(photophago.inventory.getStackInSlot(PhotophagoMenu.INPUT_SLOT).isEmpty());
        int clay = 0;
        for (ItemStack stack : host.player.getInventory()) {
            clay += stack.is(Items.CLAY) ? stack.getCount() : 0;
        }
        assertEquals(7, clay);

        // Clearing the inventory and removing the block keep the shared player and level clean for
        // other tests.
        host.player.getInventory().clearContent();
        host.level.removeBlock(PHOTOPHAGO, false);
    }
}
