// Stand-in for the host class net.minecraft.world.effect.MobEffects, written from the shrooms mod's calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = new Holder.Direct<>(new MobEffect());
}
