/*
 * Contract for containers holding several spore types at once, plus a factory that picks the
 * implementation.
 */
package me.melrorix.shrooms.spore.container.heterogeneous;

import java.util.List;

import me.melrorix.shrooms.common.entity.SporeStorage;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeUnit;

public interface HeterogeneousSporeContainer {

    boolean add(SporeAmount amount);

    boolean has(SporeAmount sporeAmount);

    void take(SporeAmount amount);

    boolean isEmpty();

    List<SporeUnit> units();

    static HeterogeneousSporeContainer of(Runnable sync, SporeStorage storage) {
        // A null sync callback yields the container that holds nothing, and the storage argument
        // is ignored; otherwise the storage is wrapped and the callback runs after each change.
        if (sync == null) {
            return new NoopHeterogeneousContainer();
        }
        return new BlockEntityHeterogeneousSporeContainer(sync, storage);
    }
}
