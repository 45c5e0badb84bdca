/*
 * Runs the host's data generation once for the whole class and keeps the generator's providers by
 * name. Each test fetches one provider by name, casts it to the type it expects and checks what it
 * built: item models and their tints, recipes, loot tables, block tags and built-in registry
 * entries. All tests read the same static results, filled in `@BeforeAll`.
 */
package me.melrorix.shrooms.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.biome.BiomeRegistry;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.RecipeRegistry;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The host's data run on the loaded mod: the gather-data event adds the mod's providers, and each
 * one runs; the tests check what they built.
 */
class DataGenerationTest {
    /**
     * Filled once before any test and only read afterwards.
     */
    private static Map<String, DataProvider> providers;

    @BeforeAll
    static void run() {
        DataGenerator generator = ExampleHost.start().runDataGeneration();
        providers = generator.getProvidersView();
    }

    @SuppressWarnings("unchecked")
    private static <T> T provider(String name) {
        // A name that is not in the map gives null; a provider of another type fails with a
        // `ClassCastException` where the caller assigns it.
        return (T) providers.get(name);
    }

    private static Identifier idOf(ResourceKey<?> key) {
        // Maps a key to its identifier, so recipe keys can be compared with plain ids.
        return key.identifier();
    }

    @Test
    void everyBlockAndItemOfTheModGetsAModelDefinition() {
        ModelProvider models = provider("Model Definitions - shrooms");
        // The chalk item's model is the hyphae rune block model.
        assertEquals(Constants.prefix("block/hyphae_rune"), ((CuboidItemModelWrapper.Unbaked) models.itemModels().get(ItemsRegistry.HYPAE_CHALK.get())).model());
        assertTrue(models.itemModels().containsKey(ItemsRegistry.MORPH_WAND.get()));
        assertTrue(models.blockStates().containsKey(BlockRegistry.MYCELIAL_CAP.get()));
        assertTrue(models.models().containsKey(Constants.prefix("item/gnome_gift")));
        assertTrue(models.models().containsKey(Constants.prefix("block/research_table")));
    }

    @Test
    void theTintSourcesOfTheGeneratedFlaskAndStickModelsAreRegisteredUnderTheirIds() {
        ModelProvider models = provider("Model Definitions - shrooms");
        // Takes the first tint-source registration event among the host's loading events;
        // `orElseThrow` fails the test if none was posted.
        Map<Identifier, MapCodec<? extends ItemTintSource>> registered = ExampleHost.start().loadingEvents.stream()
                .filter(RegisterColorHandlersEvent.ItemTintSources.class::isInstance).map(RegisterColorHandlersEvent.ItemTintSources.class::cast)
                .findFirst().orElseThrow().getTintSources();
        List<? extends ItemTintSource> flask = ((CuboidItemModelWrapper.Unbaked) models.itemModels().get(ItemsRegistry.SPORE_FLASK.get())).tints();
        // The flask gets one tint per spore type, and every one of them uses the codec registered
        // under the "color" id.
        assertEquals(SporeType.values().length, flask.size());
        assertTrue(flask.stream().allMatch(tint -> tint.type() == registered.get(Constants.prefix("color"))));
        List<? extends ItemTintSource> stick = ((CuboidItemModelWrapper.Unbaked) models.itemModels().get(ItemsRegistry.STICKY_SLIMY_STICK.get())).tints();
        assertEquals(registered.get(Constants.prefix("predominant_primal_spore_color")), stick.getFirst().type());
    }

    @Test
    void recipesAreBuiltUnderTheirResultIdsAndTheClipsUnderTheirOwnKey() {
        RecipeProvider.Runner recipes = provider("shrooms Recipes");
        List<Identifier> ids = recipes.recipes().keySet().stream().map(DataGenerationTest::idOf).toList();
        // Exactly 28 recipes are expected, so this count must follow any added or removed recipe.
        assertEquals(28, ids.size());
        assertTrue(ids.contains(Constants.prefix("diminishroom")));
        assertTrue(ids.contains(Constants.prefix("block_of_brain")));
        assertTrue(ids.contains(idOf(RecipeRegistry.SPORADIC_CLIPS)));
    }

    @Test
    void everyBlockHasALootTableAndTheCrustDropsFossilizedMycelium() {
        LootTableProvider loot = provider("Loot Tables");
        // One loot table per registered block.
        assertEquals(BlockRegistry.BLOCKS.getEntries().size(), loot.tables().size());
        Map<Identifier, Object> byId = new HashMap<>();
        loot.tables().forEach((key, table) -> byId.put(key.identifier(), table));
        // The crust drops fossilized mycelium, the digester controller drops nothing and the gnome
        // hut drops itself.
        assertEquals(List.of(ItemsRegistry.FOSSILIZED_MYCELIUM.get()), ((BlockLootSubProvider.Drops) byId.get(Constants.prefix("blocks/fossilized_mycelium_crust"))).items());
        assertEquals(List.of(), ((BlockLootSubProvider.Drops) byId.get(Constants.prefix("blocks/knowledge_digester_controller"))).items());
        assertEquals(List.of(BlockRegistry.GNOME_HUT.get()), ((BlockLootSubProvider.Drops) byId.get(Constants.prefix("blocks/gnome_hut"))).items());
    }

    @Test
    void theDigesterSlimeTagHoldsSlimeHoneyAndMagmaAndTheShovelDigsFulcrito() {
        BlockTagsProvider tags = provider("Block Tags");
        assertTrue(tags.tags().get(BlockTags.MINEABLE_WITH_SHOVEL).contains(BlockRegistry.FULCRITO.getKey()));
        List<ResourceKey<Block>> slimes = tags.tags().get(BlockRegistry.KNOWLEDGE_DIGESTER_SLIMES);
        // List equality also fixes the order: slime, then honey, then magma.
        assertEquals(List.of(Blocks.SLIME_BLOCK, Blocks.HONEY_BLOCK, Blocks.MAGMA_BLOCK),
                slimes.stream().map(key -> BuiltInRegistries.BLOCK.getValue(key.identifier())).toList());
    }

    @Test
    void builtInEntriesHoldTheWorldgenAndTheCodex() {
        DatapackBuiltinEntriesProvider registries = provider("Registries");
        Map<ResourceKey<?>, Object> entries = registries.entries();
        assertTrue(entries.containsKey(ExplorationWorldFeatures.SPAWNING_CLEARING_PLACED_FEATURE));
        assertTrue(entries.containsKey(ExplorationWorldFeatures.GNOME_HUT_CONFIGURED_FEATURE));
        assertTrue(entries.containsKey(BiomeRegistry.MYCELIAL_FOREST));
        // Keys are counted by the registry they belong to: 5 chapters, which matches the client
        // registry check, and 52 entries.
        assertEquals(5, entries.keySet().stream().filter(key -> key.registry().equals(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY.identifier())).count());
        assertEquals(52, entries.keySet().stream().filter(key -> key.registry().equals(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY.identifier())).count());
    }
}
