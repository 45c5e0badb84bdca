// Stand-in for the host class net.neoforged.neoforge.fluids.FluidStack, written from the shrooms mod's calls.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.Holder;
import net.minecraft.world.level.material.Fluid;

public class FluidStack {
    private final Holder<Fluid> fluid;
    private final int amount;

    public FluidStack(Holder<Fluid> fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }
}
