/*
 * Pours one container's transferable spores into another and returns the part that stayed in the
 * source. An empty destination takes up to its own maxAmount in any spore type. A filled
 * destination takes only the same spore type, up to the smaller of 64 and its maxAmount, minus
 * what it holds. When both containers are empty, NO_SPORE_TRANSFER is thrown.
 */
package me.melrorix.shrooms.spore.transfer;

import me.melrorix.shrooms.spore.SporeUnit;

class PourSporeTransfer implements HomogeneousSporeTransfer {

    private final SporeContainer source;
    private final SporeContainer destination;

    PourSporeTransfer(SporeContainer source, SporeContainer destination) {
        this.source = source;
        this.destination = destination;
    }

    @Override
    public SporeUnit execute() throws Error {
        int maxAmount = 64;

        SporeUnit sourceAmount = source.amountToTransfer();
        SporeUnit storedAmount = destination.amountToTransfer();

        if (SporeUnit.EMPTY.equals(sourceAmount) && SporeUnit.EMPTY.equals(storedAmount)) {
            throw Error.NO_SPORE_TRANSFER;
        }

        if (SporeUnit.EMPTY.equals(storedAmount)) {
            int amount = Math.min(source.amountToTransfer().amount, destination.maxAmount());
            SporeUnit amountToTake = new SporeUnit(amount, source.amountToTransfer().spore);

            if (amountToTake.amount < 0) throw Error.NO_SPORE_TRANSFER;

            destination.add(amountToTake);
            source.take(amountToTake);

            // EMPTY is returned only when the whole source amount fit.
            return amount < sourceAmount.amount ? sourceAmount.distance(amount) : SporeUnit.EMPTY;
        }

        // When the types differ, nothing moves and the full source amount is returned.
        if (sourceAmount.spore != storedAmount.spore) return sourceAmount;

        // Example: maxAmount 100 with 40 stored gives min(64, 100) - 40 = 24 free.
        int availableSpace = Math.min(maxAmount, destination.maxAmount()) - storedAmount.amount;

        if (availableSpace <= 0) return sourceAmount;

        if (availableSpace >= sourceAmount.amount) {
            destination.add(sourceAmount);
            source.take(sourceAmount);

            return SporeUnit.EMPTY;
        } else if (sourceAmount.amount > availableSpace) {
            source.take(new SporeUnit(availableSpace, source.amountToTransfer().spore));
            destination.add(new SporeUnit(availableSpace, destination.amountToTransfer().spore));

            return sourceAmount.distance(availableSpace);
        } else {
            int amountToTake = sourceAmount.amount - availableSpace;
            SporeUnit sporeAmount = new SporeUnit(amountToTake, sourceAmount.spore);

            source.add(sporeAmount);
            destination.take(sporeAmount);

            int leftoverAmount = sourceAmount.amount - amountToTake;
            return new SporeUnit(leftoverAmount, sourceAmount.spore);
        }

    }
}
