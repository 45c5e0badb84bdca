// Stand-in for the host class net.minecraft.world.entity.EntitySpawnReason, written from the shrooms mod's calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    EVENT, LOAD, TRIGGERED
}
