// Stand-in for the host class net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.MapCodec;

public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    public static final MapCodec<NoneFeatureConfiguration> CODEC = MapCodec.unit(INSTANCE);
}
