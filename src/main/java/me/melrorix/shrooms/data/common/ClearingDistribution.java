/*
 * Picks up to three well-spread chunks from a set of chunks, deterministically from a seed. The
 * first pick is the chunk with the lowest seeded hash. Each later pick is the chunk farthest from
 * its nearest earlier pick, and it must lie at least MINIMUM_SPACING chunks away.
 */
package me.melrorix.shrooms.data.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public final class ClearingDistribution {
    public static final int CHUNKS_PER_CLEARING = 32;
    public static final int MINIMUM_SPACING = 4;

    private static final long SALT = 6_003_370_146_515_864_658L;

    private ClearingDistribution() {
    }

    public static List<ChunkPos> selectClearingChunks(Set<ChunkPos> instance, long seed) {
        if (instance.isEmpty()) return List.of();

        // One clearing per started block of 32 chunks, capped at 3: 32 chunks give 1, 33 give 2,
        // and 65 or more give 3.
        int count = Math.min(3, 1 + (instance.size() - 1) / CHUNKS_PER_CLEARING);
        List<ChunkPos> selected = new ArrayList<>();
        // Hash ties are broken by x and then z, so the ranking is a total order that does not
        // depend on set iteration order.
        Comparator<ChunkPos> rank = Comparator.comparingLong((ChunkPos pos) -> mix(seed ^ SALT ^ pos.pack()))
                .thenComparingInt(ChunkPos::x)
                .thenComparingInt(ChunkPos::z);

        selected.add(instance.stream().min(rank).orElseThrow());
        while (selected.size() < count) {
            // Already selected chunks have distance 0 and are filtered out. Squared distance must
            // reach 4*4 = 16, and distance ties go to the higher rank. If no chunk qualifies, the
            // loop stops early and fewer than count chunks are returned.
            Optional<ChunkPos> next = instance.stream()
                    .filter(candidate -> distance(candidate, selected) >= MINIMUM_SPACING * MINIMUM_SPACING)
                    .max(Comparator.comparingLong((ChunkPos candidate) -> distance(candidate, selected))
                            .thenComparing(rank));
            if (next.isEmpty()) break;
            selected.add(next.get());
        }
        return List.copyOf(selected);
    }

    /**
     * Squared distance in chunk units to the nearest selected chunk. Coordinates are widened to
     * long before subtracting; selected is never empty here.
     */
    private static long distance(ChunkPos candidate, List<ChunkPos> selected) {
        return selected.stream()
                .mapToLong(other -> {
                    long dx = (long) candidate.x() - other.x();
                    long dz = (long) candidate.z() - other.z();
                    return dx * dx + dz * dz;
                })
                .min()
                .orElseThrow();
    }

    /**
     * Two xor-shift-multiply rounds and a final xor-shift spread the seed and position bits over
     * the whole value.
     */
    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * -4_658_895_280_553_007_687L;
        value = (value ^ (value >>> 27)) * -7_723_592_293_110_705_685L;
        return value ^ (value >>> 31);
    }
}
