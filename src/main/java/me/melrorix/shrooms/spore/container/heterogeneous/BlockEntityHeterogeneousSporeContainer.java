/*
 * Adapts a SporeStorage to the multi-type container contract and runs a callback after each change
 * so the owner can react. add and take forward to the storage and then run the callback. has and
 * isEmpty only read the stored units and compare them, so they never trigger the callback.
 */
package me.melrorix.shrooms.spore.container.heterogeneous;

import java.util.List;

import me.melrorix.shrooms.common.entity.SporeStorage;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeUnit;

public class BlockEntityHeterogeneousSporeContainer implements HeterogeneousSporeContainer {

    private final SporeStorage storage;
    /**
     * Callback run after each add and take; reads never run it.
     */
    private final Runnable blockEntity;

    public BlockEntityHeterogeneousSporeContainer(Runnable magicCauldronEntity, SporeStorage storage) {
        this.blockEntity = magicCauldronEntity;
        this.storage = storage;
    }

    @Override
    public boolean add(SporeAmount amount) {
        storage.add(amount);
        blockEntity.run();
        return true;
    }

    @Override
    public boolean has(SporeAmount sporeAmount) {
        // Each requested unit needs a stored unit of the same spore holding at least that amount;
        // e.g. with 5 of a spore stored, asking for 6 fails and asking for 5 passes.
        final var current = units();
        for (SporeUnit unit : sporeAmount.record.units()) {
            // A requested spore missing from storage fails at once, because the inner loop below
            // would find nothing to compare and would let it pass.
            if (current.stream().map(i -> i.spore).noneMatch(i -> i.equals(unit.spore))) {
                return false;
            }
            for (SporeUnit currentUnit : current) {
                if (currentUnit.spore.equals(unit.spore) && currentUnit.amount < unit.amount) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void take(SporeAmount amount) {
        storage.take(amount);
        blockEntity.run();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by building a SporeAmount from the stored units and comparing its
        // record with the empty record.
        final var current = SporeAmount.heterogeneous(storage.units()).record;
        return current.equals(SporeRecord.empty());
    }

    @Override
    public List<SporeUnit> units() {
        // Stream.toList builds a new unmodifiable list from the storage units.
        return storage.units().stream().toList();
    }
}
