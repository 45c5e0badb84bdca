// Stand-in for the host class net.minecraft.world.level.levelgen.RandomState, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    public Climate.Sampler sampler() {
        return sampler;
    }
}
