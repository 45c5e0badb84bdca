// Stand-in for the host class net.minecraft.world.level.ChunkPos, written from the shrooms mod's calls.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public long pack() {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public int getMinBlockX() {
        return x << 4;
    }

    public int getMinBlockZ() {
        return z << 4;
    }

    public int getMiddleBlockX() {
        return (x << 4) + 8;
    }

    public int getMiddleBlockZ() {
        return (z << 4) + 8;
    }
}
