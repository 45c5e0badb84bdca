// Stand-in for the host class net.minecraft.world.entity.player.Inventory, written from the shrooms mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Iterable<ItemStack> {
    public final Player player;
    /**
     * Only the 36 main slots exist, so getContainerSize gives 36; Minecraft's inventory also
     * counts armor and offhand slots.
     */
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public void setSelectedItem(ItemStack stack) {
        items.set(selected, stack);
    }

    /**
     * Merges and fills from slot 0 upward, while Minecraft tries the selected slot and offhand
     * first.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack present = items.get(i);
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                if (moved > 0) {
                    present.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    public boolean contains(ItemStack stack) {
        return items.stream().anyMatch(present -> !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack));
    }

    public boolean contains(Predicate<ItemStack> predicate) {
        return items.stream().anyMatch(present -> !present.isEmpty() && predicate.test(present));
    }

    public boolean hasAnyMatching(Predicate<ItemStack> predicate) {
        return items.stream().anyMatch(predicate);
    }

    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
    }

    /**
     * Does nothing, while Minecraft counts each change.
     */
    public void setChanged() {
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return items.iterator();
    }
}
