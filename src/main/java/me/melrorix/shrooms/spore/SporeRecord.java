/*
 * Count map from spore id to amount, where add, take and copy each return a new record over a new
 * HashMap instead of writing into the existing one, which keeps the shared EMPTY instance empty.
 */
package me.melrorix.shrooms.spore;

import java.util.Collection;
import java.util.HashMap;

public record SporeRecord(HashMap<String, Integer> sporeCount) {
    public SporeRecord add(SporeType spore, int amount) {
        var current = sporeCount;
        var currentAmount = current.getOrDefault(spore.id(), 0);
        var newCount = new HashMap<>(current);
        newCount.put(spore.id(), amount + currentAmount);
        return new SporeRecord(newCount);
    }

    public int forSpore(SporeType spore) {
        return sporeCount.getOrDefault(spore.id(), 0);
    }

    private static final SporeRecord EMPTY = new SporeRecord(new HashMap<>());
    public static SporeRecord empty() {
        return EMPTY;
    }

    /**
     * Rebuilt from empty by adding the argument's entries and then this record's, so shared types
     * are summed; each key passes through SporeType.ofValue, so unknown ids merge into NONE.
     */
    public SporeRecord add(SporeRecord record) {
        var result = empty();
        for (var sporeName : record.sporeCount.keySet()) {
            var count = record.sporeCount.get(sporeName);
            result = result.add(SporeType.ofValue(sporeName), count);
        }
        for (var sporeName : sporeCount.keySet()) {
            var count = sporeCount.get(sporeName);
            result = result.add(SporeType.ofValue(sporeName), count);
        }
        return result;
    }

    /**
     * Only positive counts become units; zero and negative entries are dropped.
     */
    public Collection<SporeUnit> units() {
        return sporeCount.keySet().stream().map(sporeName -> {
                    var count = sporeCount.get(sporeName);
                    if(count > 0)
                        return new SporeUnit(count, SporeType.ofValue(sporeName));
                    return null;
                }
        ).filter(unit -> unit != null && !unit.equals(SporeUnit.EMPTY)).toList();
    }

    /**
     * Subtracts per type and drops any type whose remainder would be zero or less, e.g. {FIRE 5,
     * AIR 2} take {FIRE 2, AIR 4} gives {FIRE 3}; types only in the argument are ignored.
     */
    public SporeRecord take(SporeRecord record) {
        var result = empty();
        if (record.sporeCount.isEmpty()) return copy();
        for (var sporeName : sporeCount.keySet()) {
            var count = sporeCount.get(sporeName);
            var toTake = record.sporeCount.getOrDefault(sporeName, 0);
            if (toTake >= count) continue;
            result = result.add(SporeType.ofValue(sporeName), count - toTake);
        }
        return result;
    }

    public SporeRecord copy() {
        return new SporeRecord(new HashMap<>(sporeCount));
    }
}
