// Stand-in for the host class net.minecraft.world.level.levelgen.placement.SurfaceWaterDepthFilter, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

public class SurfaceWaterDepthFilter extends PlacementModifier {
    private final int maxDepth;

    private SurfaceWaterDepthFilter(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public static SurfaceWaterDepthFilter forMaxDepth(int maxDepth) {
        return new SurfaceWaterDepthFilter(maxDepth);
    }

    @Override
    public String toString() {
        return "surface_water_depth " + maxDepth;
    }
}
