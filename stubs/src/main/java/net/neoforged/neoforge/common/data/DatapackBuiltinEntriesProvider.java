// Stand-in for the host class net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider, written from the shrooms mod's calls.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder builder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.builder = builder;
        this.modIds = modIds;
    }

    private final Map<ResourceKey<?>, Object> entries = new LinkedHashMap<>();

    // Runs each registry's bootstrap in the order added; entries outside the mod ids are not kept.
    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        // Nothing reaches the output here, whereas NeoForge's provider encodes each kept entry as
        // JSON into the pack.
        return registries.thenRun(() -> builder.getEntryKeys().forEach(this::collect));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void collect(ResourceKey key) {
        Registry<Object> registry = new Registry<>(key, null);
        builder.bootstrap(key, registry);
        registry.entrySet().stream().filter(entry -> modIds.contains(entry.getKey().identifier().getNamespace()))
                .forEach(entry -> entries.put(entry.getKey(), entry.getValue()));
    }

    // What the run built, by entry key.
    public Map<ResourceKey<?>, Object> entries() {
        return entries;
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
