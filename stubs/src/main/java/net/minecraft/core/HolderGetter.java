// Stand-in for the host class net.minecraft.core.HolderGetter, written from the shrooms mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Holder.Reference<T> getOrThrow(ResourceKey<T> key);
}
