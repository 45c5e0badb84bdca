// Stand-in for the host class net.minecraft.world.level.Explosion, written from the shrooms mod's calls.
package net.minecraft.world.level;

public interface Explosion {
}
