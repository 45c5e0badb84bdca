// Stand-in for the host class net.minecraft.world.flag.FeatureFlagSet, written from the shrooms mod's calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
