/*
 * Acts as a spore container that endlessly supplies one spore type. It always offers and shows 64
 * units of that type and reports 64 as both capacity and transfer rate. It ignores add and take,
 * so its reported state never changes.
 */
package me.melrorix.shrooms.test;

import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

public class InfiniteSporeSource implements SporeContainer {

    private final SporeType sporeType;

    InfiniteSporeSource(SporeType sporeType) {
        this.sporeType = sporeType;
    }

    @Override
    public SporeUnit amountToTransfer() {
        return new SporeUnit(64, sporeType);
    }

    @Override
    public void add(SporeUnit amount) {

    }

    @Override
    public void take(SporeUnit amount) {

    }

    @Override
    public int maxAmount() {
        return 64;
    }

    /**
     * Returns the offered unit unchanged, so any amount is accepted in full.
     */
    @Override
    public SporeUnit availableSpaceForUnit(SporeUnit sporeUnit) {
        return sporeUnit;
    }

    @Override
    public int transferRate() {
        return 64;
    }

    @Override
    public SporeAmount amountToShow() {
        return SporeAmount.fromUnit(new SporeUnit(64, sporeType));
    }
}
