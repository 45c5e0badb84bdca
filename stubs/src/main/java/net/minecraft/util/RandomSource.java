// Stand-in for the host class net.minecraft.util.RandomSource, written from the shrooms mod's calls.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random in a final class, whereas the host's RandomSource is an interface with
 * its own generators.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    public static RandomSource create(long seed) {
        return new RandomSource(new Random(seed));
    }

    public int nextInt() {
        return random.nextInt();
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    // Lower bound inclusive, upper bound exclusive.
    public int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + random.nextInt(bound - origin);
    }

    public long nextLong() {
        return random.nextLong();
    }

    public float nextFloat() {
        return random.nextFloat();
    }

    public double nextDouble() {
        return random.nextDouble();
    }
}
