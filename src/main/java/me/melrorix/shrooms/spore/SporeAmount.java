/*
 * Holds a mutable reference to a SporeRecord of per-type counts and builds, queries and merges
 * amounts on top of it. Builders such as fromUnit and heterogeneous start from the shared empty
 * record and add counts, which always yields a fresh map. add swaps in the merged record rather
 * than changing the old map. CODEC serialises an amount as its record under the field "record".
 */
package me.melrorix.shrooms.spore;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.List;

import me.melrorix.shrooms.common.registry.StorageRegistry;

public class SporeAmount {
    public static final Codec<SporeAmount> CODEC = RecordCodecBuilder.create(i ->
            i.group(StorageRegistry.CODEC.fieldOf("record").forGetter(SporeAmount::record)).
                    apply(i, SporeAmount::new));

    public static SporeAmount empty() {
        return new SporeAmount(SporeRecord.empty());
    }

    public SporeRecord record() {
        return record;
    }

    public SporeRecord record;

    public SporeAmount(SporeRecord composition) {
        this.record = composition;
    }

    public static SporeAmount fromUnit(SporeUnit unit) {
        SporeRecord composition = SporeRecord.empty();
        return new SporeAmount(composition.add(unit.spore, unit.amount));
    }

    /**
     * Types come from the map keys through SporeType.ofValue, so a key that names no type becomes
     * NONE; order follows HashMap iteration.
     */
    public List<SporeType> getTypes() {
        return record.sporeCount().keySet().stream().map(SporeType::ofValue).toList();
    }

    public List<SporeUnit> getUnits() {
        return record.sporeCount().entrySet().stream().map(entry -> new SporeUnit(entry.getValue(), SporeType.ofValue(entry.getKey()))).toList();
    }

    public boolean contains(SporeType spore) {
        return getTypes().contains(spore);
    }

    public void add(SporeAmount composition) {
        record = record.add(composition.record);
    }

    public boolean isEmpty() {
        return record.sporeCount().isEmpty();
    }

    /**
     * Repeated types are summed: FIRE 2 and FIRE 3 give FIRE 5.
     */
    public static SporeAmount heterogeneous(SporeUnit... units) {
        SporeRecord composition = SporeRecord.empty();
        for (SporeUnit unit : units) {
            composition = composition.add(unit.spore, unit.amount);
        }
        return new SporeAmount(composition);
    }

    /**
     * Every unit of the argument needs a same-type unit here with at least that amount: {FIRE 5}
     * contains {FIRE 3} but not {FIRE 3, AIR 1}, and an empty argument is always contained.
     */
    public boolean contains(SporeAmount amount) {
        for (SporeUnit expectedUnit : amount.getUnits()) {
            var actualUnits = getUnits();
            if (!actualUnits.stream().anyMatch(u -> u.spore == expectedUnit.spore && u.amount >= expectedUnit.amount))
                return false;
        }
        return true;
    }

    public static SporeAmount heterogeneous(Collection<SporeUnit> amount) {
        SporeRecord composition = SporeRecord.empty();
        for (SporeUnit unit : amount) {
            composition = composition.add(unit.spore, unit.amount);
        }
        return new SporeAmount(composition);
    }

    public SporeAmount copy() {
        return new SporeAmount(record.copy());
    }
}
