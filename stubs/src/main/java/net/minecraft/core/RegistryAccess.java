// Stand-in for the host class net.minecraft.core.RegistryAccess, written from the shrooms mod's calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

// Looks registries up in BuiltInRegistries.REGISTRY, where every registry (built-in, custom and
// datapack ones) is listed.
public class RegistryAccess implements HolderLookup.Provider {
    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<T>> key) {
        return BuiltInRegistries.REGISTRY.getOptional(key.identifier()).map(r -> (Registry<T>) r);
    }

    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
    }

    public <T> Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        @SuppressWarnings("unchecked")
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getOptional(key.registry())
                .orElseThrow(() -> new IllegalStateException("Missing registry: " + key.registry()));
        return registry.getOrThrow(key);
    }
}
