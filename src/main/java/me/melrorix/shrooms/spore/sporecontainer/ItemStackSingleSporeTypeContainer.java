/*
 * Reads and writes one spore type and amount kept as data components on an ItemStack. Each
 * operation reads or sets the stack's components directly, so changes show on the stack itself. A
 * missing amount reads as 0 and a missing spore reads as SporeType.NONE.
 */
package me.melrorix.shrooms.spore.sporecontainer;

import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

import net.minecraft.world.item.ItemStack;

class ItemStackSingleSporeTypeContainer implements SporeContainer {
    /**
     * The stack whose components hold all the state; it is not reassigned after construction.
     */
    private ItemStack itemStack;


    ItemStackSingleSporeTypeContainer(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public SporeUnit amountToTransfer() {
        return new SporeUnit(amount(), spore());
    }

    private int amount() {
        final Integer stored = itemStack.get(StorageRegistry.sporeAmountDataComponent);
        if (stored == null) {
            return 0;
        }
        return stored;

    }

    private SporeType spore() {
        final SporeType spore = itemStack.get(StorageRegistry.sporeDataComponent);
        if (spore == null)
            return SporeType.NONE;
        return spore;

    }

    @Override
    public void add(SporeUnit amount) {
        itemStack.set(StorageRegistry.sporeDataComponent, amount.spore);
        // The amount is added to the current one and the spore is overwritten with the unit's
        // type; e.g. 3 stored plus a unit of 5 writes 8.
        itemStack.set(StorageRegistry.sporeAmountDataComponent, amount.amount + amount());
    }

    @Override
    public void take(SporeUnit amount) {
        itemStack.set(StorageRegistry.sporeDataComponent, amount.spore);
        // The amount is subtracted from the current one and the spore is rewritten to the unit's
        // type; e.g. 8 stored minus 3 leaves 5.
        itemStack.set(StorageRegistry.sporeAmountDataComponent, amount() - amount.amount);
    }

    @Override
    public int maxAmount() {
        // The stack must carry the max amount component, because a missing one would fail when the
        // Integer is unboxed.
        return itemStack.get(StorageRegistry.maxSporeAmountDataComponent);
    }

    @Override
    public SporeUnit availableSpaceForUnit(SporeUnit sporeUnit) {
        // An empty flask passes the unit through min(8) without checking its type or maxAmount.
        if (amount() == 0) {
            return sporeUnit.min(8);
        }
        // A non-empty flask holding a different spore type leaves no room.
        if (!spore().equals(sporeUnit.spore)) {
            return SporeUnit.EMPTY;
        }
        // Otherwise the room is the maximum minus the current amount; e.g. a maximum of 16 with 10
        // stored gives 6, which is handed to min.
        final var availableSpace = maxAmount() - amount();
        return sporeUnit.min(availableSpace);
    }

    @Override
    public int transferRate() {
        // Fixed rate of 8, the same figure as the cap for an empty flask.
        return 8;
    }

    @Override
    public SporeAmount amountToShow() {
        // Always reports an empty amount to show, whatever the stack holds.
        return SporeAmount.empty();
    }
}
