// Stand-in for the host class net.neoforged.neoforge.transfer.fluid.FluidResource, written from the shrooms mod's calls.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.Holder;
import net.minecraft.world.level.material.Fluid;

public final class FluidResource {
    static final FluidResource EMPTY = new FluidResource(null);

    private final Fluid fluid;

    private FluidResource(Fluid fluid) {
        this.fluid = fluid;
    }

    public static FluidResource of(Fluid fluid) {
        return new FluidResource(fluid);
    }

    public Holder<Fluid> typeHolder() {
        return new Holder.Direct<>(fluid);
    }

    /**
     * Only the null fluid held by EMPTY counts as empty here, so of(Fluids.EMPTY) is not empty,
     * unlike NeoForge.
     */
    public boolean isEmpty() {
        return fluid == null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidResource other && other.fluid == fluid;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fluid);
    }
}
