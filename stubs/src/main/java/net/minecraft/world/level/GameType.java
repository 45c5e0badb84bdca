// Stand-in for the host class net.minecraft.world.level.GameType, written from the shrooms mod's calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE
}
