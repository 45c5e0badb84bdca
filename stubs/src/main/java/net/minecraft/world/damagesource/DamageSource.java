// Stand-in for the host class net.minecraft.world.damagesource.DamageSource, written from the shrooms mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public class DamageSource {
    private final Holder<DamageType> type;

    DamageSource(Holder<DamageType> type) {
        this.type = type;
    }

    public boolean is(TagKey<DamageType> tag) {
        return type.is(tag);
    }
}
