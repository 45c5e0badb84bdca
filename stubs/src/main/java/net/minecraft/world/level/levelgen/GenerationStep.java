// Stand-in for the host class net.minecraft.world.level.levelgen.GenerationStep, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Decoration {
        SURFACE_STRUCTURES,
        VEGETAL_DECORATION
    }
}
