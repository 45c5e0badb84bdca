// Stand-in for the host class net.minecraft.core.HolderSet, written from the shrooms mod's calls.
package net.minecraft.core;

import java.util.stream.Stream;

@FunctionalInterface
public interface HolderSet<T> {
    Stream<Holder<T>> stream();
}
