// Stand-in for the host class net.minecraft.core.Registry, written from the shrooms mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

// A plain id -> value map. A registry with a default id answers unknown ids with that entry, as the
// item, block and entity type registries do.
public class Registry<T> implements Iterable<T>, HolderGetter<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    // Adds an entry. Called by the neoforge area's DeferredRegister when the register event fires,
    // and by the areas that put vanilla entries (Items, Blocks, EntityTypes...) into BuiltInRegistries.
    public Holder.Reference<T> register(Identifier id, T value) {
        Holder.Reference<T> existing = byId.get(id);
        if (existing != null) {
            if (existing.value() == value) return existing;
            throw new IllegalStateException("Duplicate registration for " + id + " in " + key.identifier());
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create((ResourceKey) key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        if (ref == null) return defaultId;
        return ref.key().identifier();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
        return get(entry.identifier());
    }

    @Override
    public Holder.Reference<T> getOrThrow(ResourceKey<T> entry) {
        Holder.Reference<T> ref = byId.get(entry.identifier());
        if (ref == null) throw new IllegalStateException("Missing element " + entry);
        return ref;
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : new Holder.Direct<>(value);
    }

    // Replaces every entry's tags with the loaded ones; called by the host when data packs load.
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> byHolder = new IdentityHashMap<>();
        byId.values().forEach(ref -> byHolder.put(ref, new ArrayList<>()));
        tags.forEach((tag, holders) -> holders.forEach(holder -> byHolder.get((Holder.Reference<T>) holder).add(tag)));
        byHolder.forEach(Holder.Reference::bindTags);
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> out = new LinkedHashMap<>();
        for (Holder.Reference<T> ref : byId.values()) out.put(ref.key(), ref.value());
        return Collections.unmodifiableSet(out.entrySet());
    }

    public Stream<T> stream() {
        return byId.values().stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().collect(Collectors.toList()).iterator();
    }
}
