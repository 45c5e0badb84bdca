// Stand-in for the host class net.minecraft.server.level.ServerChunkCache, written from the shrooms mod's calls.
package net.minecraft.server.level;

import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final RandomState randomState = new RandomState();

    public RandomState randomState() {
        return randomState;
    }
}
