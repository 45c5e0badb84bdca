// Stand-in for the host class net.minecraft.world.level.levelgen.placement.HeightmapPlacement, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Only stores the type and never looks up a surface height.
 */
public class HeightmapPlacement extends PlacementModifier {
    private final Heightmap.Types heightmap;

    private HeightmapPlacement(Heightmap.Types heightmap) {
        this.heightmap = heightmap;
    }

    public static HeightmapPlacement onHeightmap(Heightmap.Types heightmap) {
        return new HeightmapPlacement(heightmap);
    }

    @Override
    public String toString() {
        return "heightmap " + heightmap;
    }
}
