/*
 * Storage that network balancing and pours read and change: current contents, room for a given
 * unit, take/add, transfer rate and capacity.
 */
package me.melrorix.shrooms.spore.transfer;

import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.IShowSporeAmount;

public interface SporeContainer extends IShowSporeAmount {
    SporeUnit amountToTransfer();

    SporeUnit availableSpaceForUnit(SporeUnit sporeToAdd);

    void take(SporeUnit unit);

    void add(SporeUnit unit);

    int transferRate();

    int maxAmount();

    default void lockSporeType() {}
}
