/*
 * Container menu that joins the player's inventory with a photophago block entity's item handler,
 * so both can be shown and shift-clicked in one screen. The client builds it from a block position
 * read from the network buffer, and the server builds it from the block entity directly. Both
 * paths reach the same constructor, which lays out the 36 player slots and then the photophago's
 * input slot and its second slot. Shift-clicks move a stack only into an empty input slot, or from
 * a photophago slot back to the player.
 */
package me.melrorix.shrooms.client.screen.photophago;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.client.registry.GUIRegistry;
import me.melrorix.shrooms.common.entity.PhotophagoEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu for the photophago: the player's inventory plus the photophago's two slots, input first.
 */
public class PhotophagoMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOT = 0;
    /**
     * The block entity whose item handler backs the last two slots. It is also read by the screen
     * through photophago().
     */
    final PhotophagoEntity entity;

    /**
     * The client-side constructor. The block entity at the sent position must be a
     * PhotophagoEntity.
     */
    public PhotophagoMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Reads the block position the server wrote when it opened the menu. A block entity there
        // of any other type makes the cast in the next constructor throw.
        this(id, inventory.player.level().getBlockEntity(buffer.readBlockPos()), inventory);
    }

    public PhotophagoMenu(int id, BlockEntity entity, Inventory inventory) {
        super((MenuType<?>) GUIRegistry.PHOTOPHAGO_MENU.get(), id);
        // The cast fails with ClassCastException if the block entity is not a PhotophagoEntity.
        this.entity = (PhotophagoEntity) entity;
        // Menu indices: 0 to 26 main inventory, 27 to 35 hotbar, then the photophago's slots.
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Inventory indices 9 to 35 hold the main inventory. Example: row 1, column 2 is
                // index 2 + 9 + 9 = 20, drawn at x 8 + 36 = 44, y 84 + 18 = 102.
                this.addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            // The hotbar is inventory indices 0 to 8, drawn in one row 58 pixels below the first
            // main row.
            this.addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
        // Menu index 36, slot 0 of the photophago's handler.
        this.addSlot(new SlotItemHandler(this.entity.inventory, INPUT_SLOT, 56, 35));
        // Menu index 37, slot 1 of the photophago's handler.
        this.addSlot(new SlotItemHandler(this.entity.inventory, 1, 116, 35));
    }

    public PhotophagoEntity photophago() {
        return entity;
    }

    @Override
    public boolean stillValid(@Nonnull Player player) {
        Level level = entity.getLevel();
        // A block entity with no level is not in a world, so the menu closes.
        if (level == null) return false;
        // The standard check: the menu stays open only while the block at the entity's position is
        // still this block and the player is close enough.
        return stillValid(ContainerLevelAccess.create(level, entity.getBlockPos()), player, entity.getBlockState().getBlock());
    }

    /**
     * A stack from the player's inventory goes into the empty input slot; a stack from the
     * photophago goes back to the player's inventory.
     */
    @Override
    public @Nonnull ItemStack quickMoveStack(@Nonnull Player player, int id) {
        Slot slot = this.slots.get(id);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        // A slot from the player's inventory moves its whole stack into the input slot at once. It
        // never merges into a partly filled input, and nothing moves while the input is occupied.
        if (slot.container == player.getInventory()) {
            if (entity.inventory.getStackInSlot(INPUT_SLOT).isEmpty()) {
                ItemStack stack = slot.getItem();
                // split(count) empties the source stack and hands the full stack to the handler.
                // The empty stack returned here ends the shift-click loop.
                entity.inventory.setStackInSlot(INPUT_SLOT, stack.split(stack.getCount()));
                return stack;
            }
            return ItemStack.EMPTY;
        }
        // For a photophago slot, a copy is tried into the player's inventory, and add shrinks the
        // copy by what fit. Example: 10 items and room for 4 leave the copy at 6, so 10 - 6 = 4
        // are removed from the slot.
        ItemStack moved = slot.getItem().copy();
        int count = moved.getCount();
        player.getInventory().add(moved);
        // Nothing fit, so the slot is left as it is, and the empty result stops the move.
        if (moved.getCount() == count) {
            return ItemStack.EMPTY;
        }
        return slot.remove(count - moved.getCount());
    }
}
