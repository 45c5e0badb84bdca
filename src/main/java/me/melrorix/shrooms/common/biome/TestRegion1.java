/*
 * Adds the mycelial forest to the overworld through a TerraBlender region, mapping a narrow band
 * of climate to it. It covers frozen temperature, arid-to-dry humidity and inland continentalness.
 * The overlay builder keeps vanilla overworld biomes everywhere else in this region.
 */
package me.melrorix.shrooms.common.biome;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.ParameterUtils;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.VanillaParameterOverlayBuilder;

class TestRegion1 extends Region {
    public TestRegion1(Identifier name, int weight) {
        super(name, RegionType.OVERWORLD, weight);
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        var overlayBuilder = new VanillaParameterOverlayBuilder();

        // The builder pairs each listed value with every other, so two erosion, two depth and two
        // weirdness entries give eight climate points, all mapped to the mycelial forest.
        new ParameterUtils.ParameterPointListBuilder()
                .temperature(ParameterUtils.Temperature.span(ParameterUtils.Temperature.FROZEN, ParameterUtils.Temperature.FROZEN))
                .humidity(ParameterUtils.Humidity.span(ParameterUtils.Humidity.ARID, ParameterUtils.Humidity.DRY))
                .continentalness(ParameterUtils.Continentalness.INLAND)
                .erosion(ParameterUtils.Erosion.EROSION_0, ParameterUtils.Erosion.FULL_RANGE)
                .depth(ParameterUtils.Depth.SURFACE, ParameterUtils.Depth.FLOOR)
                .weirdness(ParameterUtils.Weirdness.MID_SLICE_NORMAL_ASCENDING, ParameterUtils.Weirdness.MID_SLICE_NORMAL_DESCENDING)
                .build()
                .forEach((point) -> overlayBuilder.add(point, BiomeRegistry.MYCELIAL_FOREST));



        // Every point from the overlay, both the added points and the vanilla fill, goes to
        // TerraBlender's mapper.
        overlayBuilder.build().forEach(mapper);
    }
}
