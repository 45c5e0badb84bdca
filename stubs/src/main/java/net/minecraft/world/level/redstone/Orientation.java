// Stand-in for the host class net.minecraft.world.level.redstone.Orientation, written from the shrooms mod's calls.
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
