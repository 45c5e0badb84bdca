// Stand-in for the host class net.minecraft.world.level.gameevent.PositionSource, written from the shrooms mod's calls.
package net.minecraft.world.level.gameevent;

public interface PositionSource {
}
