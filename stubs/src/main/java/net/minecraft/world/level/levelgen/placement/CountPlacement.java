// Stand-in for the host class net.minecraft.world.level.levelgen.placement.CountPlacement, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

// Tries per chunk: base, plus extra with the given chance.
public class CountPlacement extends PlacementModifier {
    private final int base;
    private final float extraChance;
    private final int extra;

    public CountPlacement(int base, float extraChance, int extra) {
        this.base = base;
        this.extraChance = extraChance;
        this.extra = extra;
    }

    public static CountPlacement of(int count) {
        return new CountPlacement(count, 0.0F, 0);
    }

    // The position once per try.
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        int tries = base + (random.nextFloat() < extraChance ? extra : 0);
        return Stream.generate(() -> pos).limit(tries);
    }

    @Override
    public String toString() {
        return "count " + base + " (+" + extra + " at " + extraChance + ")";
    }
}
