// Stand-in for the host class net.minecraft.sounds.SoundSource, written from the shrooms mod's calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    PLAYERS
}
