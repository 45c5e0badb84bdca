/*
 * Sorts a 0 to 100 entropy value into four ordered bands.
 */
package me.melrorix.shrooms.entropy;

public enum EntropyDensityBand {
    QUIET,
    UNSTABLE,
    DENSE,
    SATURATED;

    /**
     * Thresholds are inclusive lower bounds: 74 gives DENSE, 75 gives SATURATED, and anything
     * under 25, negatives included, gives QUIET.
     */
    public static EntropyDensityBand fromLevel(int entropy) {
        if (entropy >= 75) {
            return SATURATED;
        } else if (entropy >= 50) {
            return DENSE;
        } else if (entropy >= 25) {
            return UNSTABLE;
        }
        return QUIET;
    }
}
