/*
 * SporeContainer for block entities that don't hold spores. Writes are ignored, and reads report
 * an amount of -1 of SporeType.NONE, a maximum of -1 and a transfer rate of 0.
 */
package me.melrorix.shrooms.spore.sporecontainer;

import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

class NoopSingleSporeTypeContainer implements SporeContainer {
    @Override
    public SporeUnit amountToTransfer() {
        // HomogeneousSporeTransfer.isEmpty treats this -1 as empty, since it checks for an amount
        // of 0 or less.
        return new SporeUnit(-1, SporeType.NONE);
    }

    @Override
    public void add(SporeUnit amount) {

    }

    @Override
    public void take(SporeUnit amount) {

    }

    @Override
    public int maxAmount() {
        return -1;
    }

    @Override
    public SporeUnit availableSpaceForUnit(SporeUnit sporeUnit) {
        return new SporeUnit(-1, SporeType.NONE);
    }

    @Override
    public int transferRate() {
        return 0;
    }

    @Override
    public SporeAmount amountToShow() {
        return SporeAmount.empty();
    }
}
