// Stand-in for the host class net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
