/*
 * Writes datapack entries for world generation and the codex. The builder pairs each registry key
 * with the method that registers its entries, and the provider serializes whatever those methods
 * produce as pack data.
 */
package me.melrorix.shrooms.data;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

class BuiltInEntriesProvider extends DatapackBuiltinEntriesProvider {
    /**
     * Each add pairs a registry with its bootstrap method, so a new registry for this pack needs
     * its own add call here.
     */
    public static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
            .add(Registries.CONFIGURED_FEATURE, ExplorationWorldFeatures::bootstrapFeatures)
            .add(Registries.PLACED_FEATURE, ExplorationWorldFeatures::bootstrapPlacements)
            .add(NeoForgeRegistries.Keys.BIOME_MODIFIERS, ExplorationWorldFeatures::bootstrapBiomeModifiers)
            .add(Registries.BIOME, ExplorationWorldFeatures::bootstrapBiomes)
            .add(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY, ChapterBootstraper::bootstrap)
            .add(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, EntryBootstraper::bootstrap);

    BuiltInEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> provider) {
        // Only entries in the "shrooms" namespace are written out.
        super(output, provider, BUILDER, Set.of("shrooms"));
    }
}
