// Stand-in for the host class net.minecraft.world.level.levelgen.placement.PlacementModifier, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

public abstract class PlacementModifier {
}
