// Stand-in for the host class net.minecraft.data.worldgen.placement.PlacementUtils, written from the shrooms mod's calls.
package net.minecraft.data.worldgen.placement;

import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightmapPlacement;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

public class PlacementUtils {
    public static final PlacementModifier HEIGHTMAP = HeightmapPlacement.onHeightmap(Heightmap.Types.MOTION_BLOCKING);
    public static final PlacementModifier HEIGHTMAP_OCEAN_FLOOR = HeightmapPlacement.onHeightmap(Heightmap.Types.OCEAN_FLOOR);

    public static PlacementModifier countExtra(int base, float extraChance, int extra) {
        // This accepts any chance. Minecraft's version throws unless 1/extraChance is a whole
        // number.
        return new CountPlacement(base, extraChance, extra);
    }
}
