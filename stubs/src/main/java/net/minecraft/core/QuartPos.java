// Stand-in for the host class net.minecraft.core.QuartPos, written from the shrooms mod's calls.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    public static int fromBlock(int block) {
        return block >> 2;
    }
}
