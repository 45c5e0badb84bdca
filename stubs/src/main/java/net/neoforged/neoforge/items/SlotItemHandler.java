// Stand-in for the host class net.neoforged.neoforge.items.SlotItemHandler, written from the shrooms mod's calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final ItemStackHandler handler;
    private final int index;

    public SlotItemHandler(ItemStackHandler handler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.handler = handler;
        this.index = index;
    }

    /**
     * Only reads reach the handler; NeoForge's slot also writes through it.
     */
    @Override
    public ItemStack getItem() {
        return handler.getStackInSlot(index);
    }
}
