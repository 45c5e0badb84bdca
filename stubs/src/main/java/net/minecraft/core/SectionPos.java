// Stand-in for the host class net.minecraft.core.SectionPos, written from the shrooms mod's calls.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
}
