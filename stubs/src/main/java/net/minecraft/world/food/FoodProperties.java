// Stand-in for the host class net.minecraft.world.food.FoodProperties, written from the shrooms mod's calls.
package net.minecraft.world.food;

public record FoodProperties(boolean canAlwaysEat) {
    public static class Builder {
        private boolean canAlwaysEat;

        public Builder alwaysEdible() {
            this.canAlwaysEat = true;
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(canAlwaysEat);
        }
    }
}
