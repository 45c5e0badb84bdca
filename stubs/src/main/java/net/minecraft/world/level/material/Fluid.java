// Stand-in for the host class net.minecraft.world.level.material.Fluid, written from the shrooms mod's calls.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;

    Fluid(String name) {
        this.name = name;
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }

    @Override
    public String toString() {
        return "Fluid{" + name + "}";
    }
}
