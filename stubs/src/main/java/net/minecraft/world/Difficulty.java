// Stand-in for the host class net.minecraft.world.Difficulty, written from the shrooms mod's calls.
package net.minecraft.world;

public enum Difficulty {
    NORMAL
}
