// Stand-in for the host class net.minecraft.core.RegistrySetBuilder, written from the shrooms mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

public class RegistrySetBuilder {
    private final List<Entry<?>> entries = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new Entry<>(key, bootstrap));
        return this;
    }

    public List<ResourceKey<? extends Registry<?>>> getEntryKeys() {
        return entries.stream().<ResourceKey<? extends Registry<?>>>map(Entry::key).toList();
    }

    // Own helper for the example host: runs the bootstraps added for the key, registering their
    // entries into the given registry; lookups of other registries go to BuiltInRegistries.REGISTRY.
    @SuppressWarnings("unchecked")
    public <T> void bootstrap(ResourceKey<? extends Registry<T>> key, Registry<T> into) {
        BootstrapContext<T> context = new BootstrapContext<>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> entry, T value) {
                return into.register(entry.identifier(), value);
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) {
                return (HolderGetter<S>) BuiltInRegistries.REGISTRY.getOptional(registry.identifier())
                        .orElseThrow(() -> new IllegalStateException("Missing registry: " + registry.identifier()));
            }
        };
        for (Entry<?> entry : entries) {
            if (entry.key().equals(key)) ((Entry<T>) entry).bootstrap().run(context);
        }
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record Entry<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
    }
}
