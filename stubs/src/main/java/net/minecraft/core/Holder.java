// Stand-in for the host class net.minecraft.core.Holder, written from the shrooms mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface Holder<T> {
    T value();

    default ResourceKey<T> getKey() {
        return null;
    }

    default boolean is(ResourceKey<T> key) {
        return key.equals(getKey());
    }

    // Tag contents come from datapacks, which this host does not read.
    default boolean is(TagKey<T> tag) {
        return false;
    }

    // Data maps are loaded from datapacks, which this host does not read.
    default <A> A getData(DataMapType<T, A> type) {
        return null;
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public ResourceKey<T> getKey() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }
    }

    record Direct<T>(T value) implements Holder<T> {
    }
}
