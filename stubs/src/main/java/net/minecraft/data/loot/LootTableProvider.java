// Stand-in for the host class net.minecraft.data.loot.LootTableProvider, written from the shrooms mod's calls.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.LootTable;

public class LootTableProvider implements DataProvider {
    private final PackOutput output;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables, List<SubProviderEntry> subProviders, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    private final Map<ResourceKey<LootTable>, Object> tables = new LinkedHashMap<>();

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        // This only collects the tables. Minecraft's provider also validates them, fails when a
        // required table is missing, and writes each table to a file.
        return registries.thenAccept(lookup -> subProviders.forEach(entry -> entry.provider().apply(lookup).generate(tables::put)));
    }

    // What the run built, by loot table key.
    public Map<ResourceKey<LootTable>, Object> tables() {
        return tables;
    }

    @Override
    public String getName() {
        return "Loot Tables";
    }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, ContextKeySet paramSet) {
    }
}
