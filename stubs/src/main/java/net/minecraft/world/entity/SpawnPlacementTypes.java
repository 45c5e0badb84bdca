// Stand-in for the host class net.minecraft.world.entity.SpawnPlacementTypes, written from the shrooms mod's calls.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {
    };
}
