// Stand-in for the host class net.neoforged.neoforge.items.ItemStackHandler, written from the shrooms mod's calls.
package net.neoforged.neoforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.util.ValueIOSerializable;

public class ItemStackHandler implements ValueIOSerializable {
    private List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this.stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    /**
     * No isItemValid check here, unlike NeoForge, which returns the stack untouched when the slot
     * rejects it.
     */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack existing = stacks.get(slot);
        int limit = getStackLimit(slot, stack);
        if (!existing.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(stack, existing)) {
                return stack;
            }
            limit -= existing.getCount();
        }
        if (limit <= 0) {
            return stack;
        }
        int moved = Math.min(limit, stack.getCount());
        if (!simulate) {
            if (existing.isEmpty()) {
                stacks.set(slot, stack.copyWithCount(moved));
            } else {
                existing.setCount(existing.getCount() + moved);
            }
            onContentsChanged(slot);
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(99, stack.getMaxStackSize());
    }

    protected void onContentsChanged(int slot) {
    }

    @Override
    public void serialize(ValueOutput output) {
        output.store("Items", ItemStack.OPTIONAL_CODEC.listOf(), stacks);
    }

    /**
     * Reads the list by position and keeps the slot count fixed; NeoForge's handler restores its
     * size from the saved data.
     */
    @Override
    public void deserialize(ValueInput input) {
        input.read("Items", ItemStack.OPTIONAL_CODEC.listOf()).ifPresent(loaded -> {
            for (int i = 0; i < stacks.size(); i++) {
                stacks.set(i, i < loaded.size() ? loaded.get(i) : ItemStack.EMPTY);
            }
        });
    }
}
