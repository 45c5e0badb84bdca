/*
 * Immutable pair of a spore type and an amount; plus, distance and min return new units rather
 * than altering this one.
 */
package me.melrorix.shrooms.spore;

public class SporeUnit {
    public static final SporeUnit EMPTY = new SporeUnit(0, SporeType.NONE);
    public final int amount;
    public final SporeType spore;
    public SporeUnit(int amount, SporeType spore){
        this.amount = amount;
        this.spore = spore;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SporeUnit other) {
            // Types are compared by reference, not by record equality.
            return other.spore == this.spore && other.amount == this.amount;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Spore: %s\nAmount: %d\n".formatted(spore, amount);
    }

    public SporeUnit plus(int amount) {
        return new SporeUnit(this.amount + amount, this.spore);
    }

    /**
     * Gives the absolute difference: FIRE 3 against 5 is FIRE 2, while a difference of 0 returns
     * EMPTY, which carries NONE instead of this unit's type.
     */
    public SporeUnit distance(int amount) {
        var result = this.amount - amount;
        if(result == 0) return EMPTY;
        return new SporeUnit(Math.abs(result), this.spore);
    }

    public SporeUnit min(int i) {
        return new SporeUnit(Math.min(i, amount), this.spore);
    }
}
