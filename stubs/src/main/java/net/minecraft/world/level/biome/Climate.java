// Stand-in for the host class net.minecraft.world.level.biome.Climate, written from the shrooms mod's calls.
package net.minecraft.world.level.biome;

public class Climate {
    public record Parameter(float min, float max) {
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, long offset) {
    }

    public static class Sampler {
    }
}
