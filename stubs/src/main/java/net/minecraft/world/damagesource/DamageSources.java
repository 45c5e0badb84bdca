// Stand-in for the host class net.minecraft.world.damagesource.DamageSources, written from the shrooms mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;

public class DamageSources {
    private final DamageSource magic = new DamageSource(new Holder.Direct<>(new DamageType("magic")));
    private final DamageSource dryOut = new DamageSource(new Holder.Direct<>(new DamageType("dryout")));

    /**
     * Ignores registryAccess, from which the real class looks up damage types.
     */
    public DamageSources(RegistryAccess registryAccess) {
    }

    public DamageSource magic() {
        return magic;
    }

    public DamageSource dryOut() {
        return dryOut;
    }
}
