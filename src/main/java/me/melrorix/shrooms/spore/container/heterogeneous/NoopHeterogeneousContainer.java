/*
 * Container that holds nothing and changes nothing; every query answers as an empty container
 * would, and every write is dropped.
 */
package me.melrorix.shrooms.spore.container.heterogeneous;

import java.util.List;

import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeUnit;

class NoopHeterogeneousContainer implements HeterogeneousSporeContainer {
    @Override
    public boolean add(SporeAmount amount) {
        return false;
    }

    @Override
    public boolean has(SporeAmount sporeAmount) {
        // Reports false even for an empty request, unlike the block entity container, whose loop
        // passes when nothing is asked for.
        return false;
    }

    @Override
    public void take(SporeAmount ignored) {

    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public List<SporeUnit> units() {
        return List.of();
    }
}
