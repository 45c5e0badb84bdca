// Stand-in for the host class net.minecraft.core.Holder, written from the shrooms mod's calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;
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

    // Only a registry's own holders have tags bound to them.
    default boolean is(TagKey<T> tag) {
        return false;
    }

    // The data map keeps the values the host loaded for it from the data packs.
    default <A> A getData(DataMapType<T, A> type) {
        return type.get(value());
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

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

        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }
    }

    record Direct<T>(T value) implements Holder<T> {
    }
}
