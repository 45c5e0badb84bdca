// Stand-in for the host class net.minecraft.world.flag.FeatureFlags, written from the shrooms mod's calls.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet();
}
