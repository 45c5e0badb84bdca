/*
 * Entry point for pouring spores between two single-type containers:
 * pour(source).into(destination) runs a PourSporeTransfer and returns the unit it yields. Error is
 * a checked throwable that carries a message.
 */
package me.melrorix.shrooms.spore.transfer;

import me.melrorix.shrooms.spore.SporeUnit;

public interface HomogeneousSporeTransfer {
    class Error extends Throwable {

        public Error(String string) {
            super(string);
        }

        /**
         * A single shared instance, so its stack trace is recorded when the class is initialised,
         * not where it is thrown.
         */
        public static Error NO_SPORE_TRANSFER = new Error("Both source and destination are empty");
    }

    class Builder {
        private final SporeContainer source;

        private Builder(SporeContainer source) {
            this.source = source;
        }

        public SporeUnit into(SporeContainer destination) throws Error {
            final var strategy = new PourSporeTransfer(source, destination);
            return strategy.execute();
        }
    }

    static Builder pour(SporeContainer source) {
        return new Builder(source);
    }

    default boolean isEmpty(SporeUnit amount) {
        // Zero and negative amounts both count as empty, which covers the -1 amounts that the
        // no-op container reports.
        return amount.amount <= 0;
    }

    SporeUnit execute() throws Error;
}
