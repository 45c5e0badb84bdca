// Stand-in for the host class net.minecraft.world.level.levelgen.placement.CountPlacement, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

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

    @Override
    public String toString() {
        return "count " + base + " (+" + extra + " at " + extraChance + ")";
    }
}
