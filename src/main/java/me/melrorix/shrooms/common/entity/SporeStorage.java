/*
 * Spore contents of one container, kept as a single SporeRecord plus an optional locked spore type
 * and bounded by a capacity fixed at construction. add either fills an absent type straight up to
 * capacity or, for a type already present, adds only what fits under the total across all types;
 * take subtracts through the record. The state round-trips through saveToNBT and loadFromNBT under
 * the keys spore_amount and locked_spore_type.
 */
package me.melrorix.shrooms.common.entity;

import java.util.Collection;

import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SporeStorage {

    private SporeRecord sporeAmount = SporeRecord.empty();
    private SporeType filterType = SporeType.NONE;
    private final int maxAmount;

    public SporeStorage(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public int forSpore(SporeType spore) {
        return sporeAmount.forSpore(spore);
    }
    public Collection<SporeUnit> units() {
        return sporeAmount.units();
    }

    /**
     * Both fields are reset first, so a tag lacking either key yields an empty, unlocked storage
     * rather than keeping old values.
     */
    public void loadFromNBT(ValueInput tag) {
        // Clear all spores and the locked type
        sporeAmount = SporeRecord.empty();
        this.filterType = SporeType.NONE;

        tag.child("spore_amount")
           .ifPresent(
                   sporeTag -> {
                       try {
                           sporeTag.keySet().forEach(key -> {
                               // A missing or non-int value reads as 0; entries whose type
                               // resolves to null or whose amount is 0 or less are skipped.
                               var amount = sporeTag.getInt(key).orElse(0);
                               var spore = SporeType.fromId(key);
                               if (spore != null && amount > 0) {
                                   sporeAmount = sporeAmount.add(spore, amount);
                               }
                           });
                       }
                       catch (Exception e) {
                       }
                   });

        tag.getString("locked_spore_type")
           .ifPresent(id -> this.filterType = SporeType.fromId(id));
    }

    public void saveToNBT(ValueOutput tag) {
        tag.putString("locked_spore_type", filterType.getId());
        ValueOutput sporeTag = tag.child("spore_amount");

        for (SporeType spore : SporeType.values()) {
            int amount = sporeAmount.forSpore(spore);
            // Zero amounts are left out, matching loadFromNBT, which would skip them anyway.
            if (amount > 0) {
                sporeTag.putInt(spore.id(), amount);
            }
        }
    }

    public void add(SporeUnit amount) {
        // If no spores of this type currently exist, add the new amount directly (limited by maxAmount).
        if (sporeAmount.forSpore(amount.spore) == 0) {
            // This branch checks only maxAmount, not the total: with capacity 64, a storage
            // holding 50 of one type that is given 30 of a new type stores all 30.
            int toAdd = Math.min(maxAmount, amount.amount);
            sporeAmount = sporeAmount.add(amount.spore, toAdd);
            return;
        }

        // Otherwise compute remaining capacity across all types and only add up to that capacity.
        int currentTotal = sporeAmount.units().stream().mapToInt(u -> u.amount).sum();
        int spaceLeft = Math.max(0, maxAmount - currentTotal);
        // Example: capacity 64, 50 stored in total, 30 more of a type already present gives
        // spaceLeft 14, so only 14 are added.
        int toAdd = Math.min(spaceLeft, amount.amount);

        if (toAdd > 0) {
            sporeAmount = sporeAmount.add(amount.spore, toAdd);
        }
    }

    /**
     * Wraps the unit into a one-type record so SporeRecord.take can subtract it from the stored
     * record.
     */
    public void take(SporeUnit amount) {
        sporeAmount = sporeAmount.take(SporeRecord.empty().add(amount.spore, amount.amount));
    }

    public void add(SporeAmount amount) {
        for (var unit : amount.record().units())
            add(unit);
    }

    public void lockSporeType() {
        // Locks onto the spore of the first unit the record yields, or NONE when the storage is
        // empty.
        this.filterType = units().stream()
                                 .map(i -> i.spore)
                                 .findFirst()
                                 .orElse(SporeType.NONE);
    }

    public void unlockSporeType() {
        this.filterType = SporeType.NONE;
    }

    public SporeType lockedType() {
        return filterType;
    }

    public void take(SporeAmount amount) {
        for (SporeUnit unit : amount.getUnits())
            take(unit);
    }
}
