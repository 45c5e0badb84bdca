/*
 * Container menu for the research table. It joins the player's 27 inventory slots and 9 hotbar
 * slots with the table's parchment and catalyst slots, gives the screen the parchment's data and
 * the table's position, and handles shift-click moves. The client constructor rebuilds the menu
 * from a block position read from the buffer and the player's discovered-spore attachment, falling
 * back to an empty amount. Both constructors need the block entity to be a ResearchTableEntity.
 */
package me.melrorix.shrooms.client.screen.researchtable;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.client.registry.GUIRegistry;
import me.melrorix.shrooms.common.entity.ResearchTableEntity;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class ResearchTableMenu extends AbstractContainerMenu {

    /**
     * These are indices into the table's own item handler; in this menu's slot list the two slots
     * sit at 36 and 37, after the 36 player slots.
     */
    public static final int PARCHMENT_SLOT = 0;
    public static final int CATALYST_SLOT = 1;
    final ResearchTableEntity entity;
    final SporeAmount researchPoints;

    public SporadicParchmentData getParchmentData() {
        ItemStackHandler inventory = entity.inventory;
        ItemStack researchStack = inventory.getStackInSlot(PARCHMENT_SLOT);
        // Returns null when the slot holds anything other than sporadic parchment, and also when
        // the parchment has no data component.
        if(researchStack.getItem().equals(ItemsRegistry.SPORADIC_PARCHMENT.get())) {
            return researchStack.get(StorageRegistry.SPORADIC_PARCHMENT_DATA);
        }
        else return null;
    }

    public BlockPos tablePos(){
        return entity.getBlockPos();
    }

    public ResearchTableMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        this(
            id,
            inventory.player.level().getBlockEntity(buffer.readBlockPos()),
            inventory.player.getExistingData(StorageRegistry.discoveredSporeTypes).orElse(SporeAmount.empty()),
            inventory
        );
    }

    public ResearchTableMenu(int id, BlockEntity entity, SporeAmount researchPoints, Inventory inventory) {
        // Slots are added in a fixed order (inventory, hotbar, parchment, catalyst), and the menu
        // indices of every slot depend on that order.
        super((MenuType<?>) GUIRegistry.RESEARCH_TABLE_MENU.get(), id);
        this.entity = (ResearchTableEntity) entity;
        this.researchPoints = researchPoints;
        addPlayerInventory(inventory);
        addPlayerHotbar(inventory);
        this.addSlot(
            new SlotItemHandler(this.entity.inventory, PARCHMENT_SLOT, 10, 8)
        );
        this.addSlot(
            new SlotItemHandler(this.entity.inventory, CATALYST_SLOT, 60, 8)
        );
    }

    @Override
    public boolean stillValid(@Nonnull Player player) {
        Level level = entity.getLevel();
        // A table without a level counts as closed. Otherwise the vanilla check needs the same
        // block still at the table's position and the player within reach.
        if (level == null) return false;
        return stillValid(
            ContainerLevelAccess.create(level, entity.getBlockPos()),
            player,
            entity.getBlockState().getBlock()
        );
    }

    @Override
    public @Nonnull ItemStack quickMoveStack(@Nonnull Player player, int id) {
        Slot slot = this.slots.get(id);
        // A shift-click from the player's side moves exactly one item, taken off the source stack
        // by split(1): parchment goes into an empty parchment slot, or blaze powder into an empty
        // catalyst slot. Any other item, or an occupied target, moves nothing and returns EMPTY.
        if (slot.container == player.getInventory()) {
            ItemStack itemStack = slot.getItem();
            if (slot.hasItem() && slot.getItem().getItem().equals(ItemsRegistry.SPORADIC_PARCHMENT.get()) &&
                entity.inventory.getStackInSlot(PARCHMENT_SLOT).isEmpty()) {
                entity.inventory.setStackInSlot(PARCHMENT_SLOT, itemStack.split(1));
                return itemStack;
            }
            if (slot.hasItem() && slot.getItem().getItem() == Items.BLAZE_POWDER &&
                entity.inventory.getStackInSlot(CATALYST_SLOT).isEmpty()) {
                entity.inventory.setStackInSlot(CATALYST_SLOT, itemStack.split(1));
                return itemStack;
            }
            return ItemStack.EMPTY;
        }
        // From a table slot the move is tried on a copy first; add leaves the copy holding what
        // didn't fit, so moved is what the inventory took. A single item with room gives moved 1
        // and the slot loses one; a full inventory gives 0 and returns EMPTY.
        ItemStack moving = slot.getItem().copy();
        int before = moving.getCount();
        player.getInventory().add(moving);
        int moved = before - moving.getCount();
        if (moved <= 0) {
            return ItemStack.EMPTY;
        }
        return slot.remove(moved);
    }
    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Inventory indices 9 to 35 in three rows of nine, 18 pixels apart; row 1, column
                // 0 is index 18, drawn at (8, 138).
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 120 + i * 18));
            }
        }
    }
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            // Inventory indices 0 to 8, the hotbar, in one row at y 179.
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 179));
        }
    }
}
