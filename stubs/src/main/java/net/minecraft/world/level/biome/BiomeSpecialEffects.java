// Stand-in for the host class net.minecraft.world.level.biome.BiomeSpecialEffects, written from the shrooms mod's calls.
package net.minecraft.world.level.biome;

public class BiomeSpecialEffects {
    private final int waterColor;

    private BiomeSpecialEffects(int waterColor) {
        this.waterColor = waterColor;
    }

    public static class Builder {
        private int waterColor;

        public Builder waterColor(int waterColor) {
            this.waterColor = waterColor;
            return this;
        }

        public BiomeSpecialEffects build() {
            return new BiomeSpecialEffects(waterColor);
        }
    }
}
