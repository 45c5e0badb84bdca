// Stand-in for the host class net.minecraft.world.clock.WorldClock, written from the shrooms mod's calls.
package net.minecraft.world.clock;

public final class WorldClock {
}
