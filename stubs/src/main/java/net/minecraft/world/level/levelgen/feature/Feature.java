// Stand-in for the host class net.minecraft.world.level.levelgen.feature.Feature, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class Feature<FC extends FeatureConfiguration> {
    private final MapCodec<FC> configCodec;

    public Feature(MapCodec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    public boolean place(FeaturePlaceContext<FC> context) {
        return false;
    }
}
