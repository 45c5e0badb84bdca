// Stand-in for the host class net.minecraft.world.level.material.Fluids, written from the shrooms mod's calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");

    private Fluids() {
    }
}
