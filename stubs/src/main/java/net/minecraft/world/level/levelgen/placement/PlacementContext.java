// Stand-in for the host class net.minecraft.world.level.levelgen.placement.PlacementContext, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

// The world a placement runs in; the stand-in's rarity and count read nothing from it.
public class PlacementContext {
}
