// Stand-in for the host class net.minecraft.world.level.biome.MobSpawnSettings, written from the shrooms mod's calls.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    private MobSpawnSettings() {
    }

    public static class Builder {
        public MobSpawnSettings build() {
            return new MobSpawnSettings();
        }
    }
}
