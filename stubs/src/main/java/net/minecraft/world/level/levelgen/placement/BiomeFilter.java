// Stand-in for the host class net.minecraft.world.level.levelgen.placement.BiomeFilter, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();

    public static BiomeFilter biome() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "biome";
    }
}
