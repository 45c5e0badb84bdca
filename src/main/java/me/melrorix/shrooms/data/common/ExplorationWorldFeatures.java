/*
 * Declares the four world-gen features and carries each one through data generation. Each feature
 * gets a configured form, then a placed form with placement rules, and finally the Mycelial Forest
 * biome lists the placed forms. Each stage resolves the previous stage's keys with getOrThrow, so
 * configured features must be bootstrapped before placements, and placements before the biome. The
 * biome modifier hook is empty, so these features generate only where the Mycelial Forest does.
 */
package me.melrorix.shrooms.data.common;

import java.util.List;

import com.mojang.serialization.MapCodec;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.biome.BiomeRegistry;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.placement.SurfaceWaterDepthFilter;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's world features, their configured and placed forms, and the Mycelial Forest biome that
 * carries them. The placed features are only placed in that biome.
 */
public class ExplorationWorldFeatures {
    /**
     * The holders below resolve only once this register has been attached to the mod event bus and
     * has run.
     */
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, Constants.modId);
    /**
     * The mod has no biome modifier type of its own; the register is attached so one can be added.
     */
    public static final DeferredRegister<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, Constants.modId);

    /**
     * None of the features takes a configuration, so every configured form below uses
     * NoneFeatureConfiguration.
     */
    public static final DeferredHolder<Feature<?>, GnomeHutFeature> GNOME_HUT = FEATURES.register("gnome_hut", GnomeHutFeature::new);
    public static final DeferredHolder<Feature<?>, MycelialTreeFeature> MYCELIAL_TREE = FEATURES.register("mycelial_tree", MycelialTreeFeature::new);
    public static final DeferredHolder<Feature<?>, SpawningClearingFeature> SPAWNING_CLEARING = FEATURES.register("spawning_clearing", SpawningClearingFeature::new);
    public static final DeferredHolder<Feature<?>, AurealisForestFeature> AUREALIS_FOREST = FEATURES.register("aurealis_forest", AurealisForestFeature::new);

    /**
     * Configured and placed keys share names but live in different registries, so they do not
     * clash.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> GNOME_HUT_CONFIGURED_FEATURE = configuredKey("gnome_hut");
    public static final ResourceKey<ConfiguredFeature<?, ?>> MYCELIAL_TREE_CONFIGURED_FEATURE = configuredKey("mycelial_tree");
    public static final ResourceKey<ConfiguredFeature<?, ?>> SPAWNING_CLEARING_CONFIGURED_FEATURE = configuredKey("spawning_clearing");
    public static final ResourceKey<ConfiguredFeature<?, ?>> AUREALIS_FOREST_CONFIGURED_FEATURE = configuredKey("aurealis_forest");

    public static final ResourceKey<PlacedFeature> GNOME_HUT_PLACED_FEATURE = placedKey("gnome_hut");
    public static final ResourceKey<PlacedFeature> MYCELIAL_TREE_PLACED_FEATURE = placedKey("mycelial_tree");
    public static final ResourceKey<PlacedFeature> SPAWNING_CLEARING_PLACED_FEATURE = placedKey("spawning_clearing");
    public static final ResourceKey<PlacedFeature> AUREALIS_FOREST_PLACED_FEATURE = placedKey("aurealis_forest");

    private static ResourceKey<ConfiguredFeature<?, ?>> configuredKey(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, Constants.prefix(name));
    }

    private static ResourceKey<PlacedFeature> placedKey(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE, Constants.prefix(name));
    }

    /**
     * Every forest chunk gets one try; GnomeHutFeature itself picks the few chunks of each forest
     * that get a hut, so there is no rarity gate.
     */
    public static List<PlacementModifier> gnomeHutPlacementModifiers() {
        // There is no spread or heightmap modifier, so GnomeHutFeature receives the chunk's
        // unadjusted origin and must choose its own spot and height.
        return List.of(CountPlacement.of(1), BiomeFilter.biome());
    }

    /**
     * Twenty tree attempts per chunk, with a one in four chance of two more, like a dense forest.
     */
    public static List<PlacementModifier> mycelialTreePlacementModifiers() {
        // countExtra gives 20 attempts, or 22 with chance 0.25, an average of 20.5. Each attempt
        // is spread inside the chunk, dropped if any water lies above the floor, and set on the
        // ocean-floor heightmap.
        return List.of(PlacementUtils.countExtra(20, 0.25F, 2), InSquarePlacement.spread(),
                SurfaceWaterDepthFilter.forMaxDepth(0), PlacementUtils.HEIGHTMAP_OCEAN_FLOOR, BiomeFilter.biome());
    }

    /**
     * About once every 32 chunks, as rare as a desert temple.
     */
    public static List<PlacementModifier> aurealisForestPlacementModifiers() {
        // This is a chance per chunk, not a spacing, so neighbouring chunks can both pass. A
        // passing chunk gets one spot on the surface heightmap.
        return List.of(RarityFilter.onAverageOnceEvery(32), InSquarePlacement.spread(),
                PlacementUtils.HEIGHTMAP, BiomeFilter.biome());
    }

    /**
     * SpawningClearingFeature picks its own chunks and spot, so the chunk only has to be forest.
     */
    public static List<PlacementModifier> spawningClearingPlacementModifiers() {
        return List.of(BiomeFilter.biome());
    }

    /**
     * GNOME_HUT.get() and the others need the feature register to be filled already, so this runs
     * after registration.
     */
    public static void bootstrapFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        context.register(GNOME_HUT_CONFIGURED_FEATURE, new ConfiguredFeature<>(GNOME_HUT.get(), NoneFeatureConfiguration.INSTANCE));
        context.register(MYCELIAL_TREE_CONFIGURED_FEATURE, new ConfiguredFeature<>(MYCELIAL_TREE.get(), NoneFeatureConfiguration.INSTANCE));
        context.register(SPAWNING_CLEARING_CONFIGURED_FEATURE, new ConfiguredFeature<>(SPAWNING_CLEARING.get(), NoneFeatureConfiguration.INSTANCE));
        context.register(AUREALIS_FOREST_CONFIGURED_FEATURE, new ConfiguredFeature<>(AUREALIS_FOREST.get(), NoneFeatureConfiguration.INSTANCE));
    }

    public static void bootstrapPlacements(BootstrapContext<PlacedFeature> context) {
        // getOrThrow makes data generation fail if bootstrapFeatures did not register a configured
        // key.
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);
        context.register(GNOME_HUT_PLACED_FEATURE, new PlacedFeature(configured.getOrThrow(GNOME_HUT_CONFIGURED_FEATURE), gnomeHutPlacementModifiers()));
        context.register(MYCELIAL_TREE_PLACED_FEATURE, new PlacedFeature(configured.getOrThrow(MYCELIAL_TREE_CONFIGURED_FEATURE), mycelialTreePlacementModifiers()));
        context.register(SPAWNING_CLEARING_PLACED_FEATURE, new PlacedFeature(configured.getOrThrow(SPAWNING_CLEARING_CONFIGURED_FEATURE), spawningClearingPlacementModifiers()));
        context.register(AUREALIS_FOREST_PLACED_FEATURE, new PlacedFeature(configured.getOrThrow(AUREALIS_FOREST_CONFIGURED_FEATURE), aurealisForestPlacementModifiers()));
    }

    /**
     * The features are part of the Mycelial Forest biome itself, so no other biome is modified.
     */
    public static void bootstrapBiomeModifiers(BootstrapContext<BiomeModifier> context) {
    }

    public static void bootstrapBiomes(BootstrapContext<Biome> context) {
        HolderGetter<PlacedFeature> placed = context.lookup(Registries.PLACED_FEATURE);
        // SURFACE_STRUCTURES runs before VEGETAL_DECORATION, so clearings and huts are placed
        // before the aurealis forest and trees. Within a step, features run in the order they are
        // added.
        BiomeGenerationSettings generation = new BiomeGenerationSettings.PlainBuilder()
                .addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, placed.getOrThrow(SPAWNING_CLEARING_PLACED_FEATURE))
                .addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, placed.getOrThrow(GNOME_HUT_PLACED_FEATURE))
                .addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, placed.getOrThrow(AUREALIS_FOREST_PLACED_FEATURE))
                .addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, placed.getOrThrow(MYCELIAL_TREE_PLACED_FEATURE))
                .build();
        // The spawn settings are empty, so no mobs are listed for natural spawning. At temperature
        // 0.6 the precipitation falls as rain, not snow.
        context.register(BiomeRegistry.MYCELIAL_FOREST, new Biome.BiomeBuilder()
                .hasPrecipitation(true)
                .temperature(0.6F)
                .downfall(0.6F)
                .specialEffects(new BiomeSpecialEffects.Builder().waterColor(0x3F76E4).build())
                .mobSpawnSettings(new MobSpawnSettings.Builder().build())
                .generationSettings(generation)
                .build());
    }
}
