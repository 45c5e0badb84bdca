/*
 * Supplies a spore amount to show; of gives empty for null and throws ClassCastException for
 * non-implementers.
 */
package me.melrorix.shrooms.spore.composition;

import java.util.Optional;

import me.melrorix.shrooms.spore.SporeAmount;

public interface IShowSporeAmount {
    SporeAmount amountToShow();

    public static Optional<IShowSporeAmount> of(Object object){
        return Optional.ofNullable((IShowSporeAmount) object);
    }
}
