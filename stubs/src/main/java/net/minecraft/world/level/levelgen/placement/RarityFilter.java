// Stand-in for the host class net.minecraft.world.level.levelgen.placement.RarityFilter, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

public class RarityFilter extends PlacementModifier {
    private final int chance;

    private RarityFilter(int chance) {
        this.chance = chance;
    }

    public static RarityFilter onAverageOnceEvery(int chance) {
        return new RarityFilter(chance);
    }

    @Override
    public String toString() {
        return "rarity 1/" + chance;
    }
}
