/*
 * Runs the mod's registered placed features on the example host's level. The ChunkGenerator is
 * built per test, and its BiomeSource reports the Mycelial Forest only for a chosen set of chunks.
 * generator() also refills those chunks' stored biomes, so the level and the generator agree
 * there. place() looks up a placed feature by key and runs it with a fixed random seed. Tests then
 * compare the blocks with the layout helpers, check the chunk-selection helpers for counts and
 * spacing, check the placement modifier lists, and check the climate bounds of the registered
 * overworld region.
 */
package me.melrorix.shrooms.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.MapCodec;

import me.melrorix.shrooms.common.biome.BiomeRegistry;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.data.common.AurealisForestFeature;
import me.melrorix.shrooms.data.common.ClearingDistribution;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;
import me.melrorix.shrooms.data.common.GnomeHutFeature;
import me.melrorix.shrooms.data.common.MycelialTreeFeature;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightmapPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.placement.SurfaceWaterDepthFilter;

import org.junit.jupiter.api.Test;

import terrablender.api.RegionType;
import terrablender.api.Regions;

/**
 * The mod's registered placed features run on the example's level, with a biome source that puts
 * the Mycelial Forest in the chunks a test names. Each test uses its own chunks around
 * x = 14200..15900, z = 14500.
 */
class WorldFeaturesTest {
    private final ServerLevel level = ExampleHost.start().level;
    /**
     * getOrThrow fails the test early if the Mycelial Forest is not in the level's biome registry.
     */
    private final Holder<Biome> forest = level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(BiomeRegistry.MYCELIAL_FOREST);
    /**
     * A default biome that is held directly rather than registered, returned for every position
     * outside the forest chunks.
     */
    private final Holder<Biome> elsewhere = new Holder.Direct<>(new Biome.BiomeBuilder().build());

    /**
     * Builds a generator whose biome source is forest exactly in forestChunks; an empty set makes
     * it return elsewhere everywhere.
     */
    private ChunkGenerator generator(Set<ChunkPos> forestChunks) {
        BiomeSource source = new BiomeSource() {
            @Override
            protected MapCodec<? extends BiomeSource> codec() {
                return MapCodec.unit(this);
            }

            @Override
            protected Stream<Holder<Biome>> collectPossibleBiomes() {
                return Stream.of(forest, elsewhere);
            }

            @Override
            public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
                // Noise coordinates are in quarts of 4 blocks, so shifting by 2 turns them into
                // chunk coordinates, which are 16 blocks wide. For example, block x 14400 is quart
                // 3600 and chunk 900.
                return forestChunks.contains(new ChunkPos(x >> 2, z >> 2)) ? forest : elsewhere;
            }
        };
        for (ChunkPos chunk : forestChunks) {
            // Writes the source's biomes into each named chunk's stored biomes. Chunks outside the
            // set keep the biomes they already had. Height 64 only picks a block inside the chunk.
            level.getChunkAt(new BlockPos(chunk.getMinBlockX(), 64, chunk.getMinBlockZ())).fillBiomesFromNoise(source, level.getChunkSource().randomState().sampler());
        }
        return new ChunkGenerator(source) {
        };
    }

    /**
     * Uses a new RandomSource seeded with 7 on each call, so repeated placements at one origin
     * make the same random choices. The result is the boolean from placeWithBiomeCheck.
     */
    private boolean place(ResourceKey<PlacedFeature> key, ChunkGenerator generator, BlockPos origin) {
        PlacedFeature feature = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE).getOrThrow(key).value();
        return feature.placeWithBiomeCheck(level, generator, RandomSource.create(7L), origin);
    }

    /**
     * isInstance also counts subclasses of type.
     */
    private static long count(List<PlacementModifier> modifiers, Class<?> type) {
        return modifiers.stream().filter(type::isInstance).count();
    }

    @Test
    void mycelialTreeGrowsOnGrassAsAThreeLogTrunkUnderACapAndNotWhereBlocked() {
        BlockPos base = new BlockPos(14200, 64, 14500);
        // The tree needs grass under its base; here the base is at 14200, 64, 14500.
        level.setBlockAndUpdate(base.below(), Blocks.GRASS_BLOCK.defaultBlockState());
        assertTrue(place(ExplorationWorldFeatures.MYCELIAL_TREE_PLACED_FEATURE, generator(Set.of()), base));
        for (MycelialTreeFeature.Placement placement : MycelialTreeFeature.layout(base)) {
            // Every block in the feature's own layout must match the level, and the trunk is then
            // checked directly: a log two above the base, the cap at three, and air at four.
            assertEquals(placement.state(), level.getBlockState(placement.position()));
        }
        assertTrue(level.getBlockState(base.above(2)).is(BlockRegistry.MYCELIAL_LOG.get()));
        assertTrue(level.getBlockState(base.above(3)).is(BlockRegistry.MYCELIAL_CAP.get()));
        assertTrue(level.getBlockState(base.above(4)).isAir());

        BlockPos blocked = new BlockPos(14220, 64, 14500);
        level.setBlockAndUpdate(blocked.below(), Blocks.GRASS_BLOCK.defaultBlockState());
        // One stone block two east and two up is inside the tree's space, so placement fails and
        // nothing is left at the base.
        level.setBlockAndUpdate(blocked.offset(2, 2, 0), Blocks.STONE.defaultBlockState());
        assertFalse(place(ExplorationWorldFeatures.MYCELIAL_TREE_PLACED_FEATURE, generator(Set.of()), blocked));
        assertTrue(level.getBlockState(blocked).isAir());
    }

    @Test
    void aurealisForestGrowsAVeilUnderBranchingHyphaeOnlyOnGround() {
        BlockPos origin = new BlockPos(14300, 64, 14500);
        level.setBlockAndUpdate(origin.below(), Blocks.GRASS_BLOCK.defaultBlockState());
        assertTrue(place(ExplorationWorldFeatures.AUREALIS_FOREST_PLACED_FEATURE, generator(Set.of()), origin));
        assertTrue(level.getBlockState(origin).is(BlockRegistry.AUREALIS_VEIL.get()));
        for (AurealisForestFeature.Placement placement : AurealisForestFeature.layout(origin)) {
            assertEquals(placement.state(), level.getBlockState(placement.position()));
        }

        BlockPos onStone = new BlockPos(14320, 64, 14500);
        level.setBlockAndUpdate(onStone.below(), Blocks.STONE.defaultBlockState());
        // The same feature placed over stone returns false and leaves no veil.
        assertFalse(place(ExplorationWorldFeatures.AUREALIS_FOREST_PLACED_FEATURE, generator(Set.of()), onStone));
        assertTrue(level.getBlockState(onStone).isAir());
    }

    @Test
    void aNineChunkForestGetsThreeGnomeHutsOnItsSurfaceInTheSelectedChunks() {
        Set<ChunkPos> forestChunks = new HashSet<>();
        // Nine chunks in a row, x 900..908 at z 906, which is blocks 14400..14543 on x.
        for (int x = 0; x < 9; x++) {
            forestChunks.add(new ChunkPos(900 + x, 906));
        }
        ChunkGenerator generator = generator(forestChunks);
        for (ChunkPos chunk : forestChunks) {
            // Grass at offsets 2, 6, 10 and 14 on each axis gives 16 grass blocks per chunk at y
            // 63.
            for (int x = 2; x < 16; x += 4) {
                for (int z = 2; z < 16; z += 4) {
                    level.setBlockAndUpdate(new BlockPos(chunk.getMinBlockX() + x, 63, chunk.getMinBlockZ() + z), Blocks.GRASS_BLOCK.defaultBlockState());
                }
            }
        }

        List<ChunkPos> withHut = new ArrayList<>();
        for (ChunkPos chunk : forestChunks) {
            // Each chunk is tried from its corner; a chunk that accepts a hut must hold exactly
            // one hut block in its 16 by 16 layer at y 64.
            if (place(ExplorationWorldFeatures.GNOME_HUT_PLACED_FEATURE, generator, new BlockPos(chunk.getMinBlockX(), 64, chunk.getMinBlockZ()))) {
                withHut.add(chunk);
                long huts = BlockPos.betweenClosedStream(chunk.getMinBlockX(), 64, chunk.getMinBlockZ(), chunk.getMinBlockX() + 15, 64, chunk.getMinBlockZ() + 15)
                        .filter(pos -> level.getBlockState(pos).is(BlockRegistry.GNOME_HUT.get())).count();
                assertEquals(1, huts);
            }
        }
        // The chunks that got huts must be exactly those chosen by selectHutChunks with the
        // level's seed, three of the nine. Sets are compared so that order does not matter.
        assertEquals(Set.copyOf(GnomeHutFeature.selectHutChunks(forestChunks, level.getSeed())), Set.copyOf(withHut));
        assertEquals(3, withHut.size());
        // Outside the forest no hut is placed.
        assertFalse(place(ExplorationWorldFeatures.GNOME_HUT_PLACED_FEATURE, generator, new BlockPos(899 * 16, 64, 906 * 16)));
    }

    @Test
    void hutChunkSelectionTakesOneToThreeSpreadChunksPerForest() {
        // One chunk gives one hut chunk, two give two, and an empty forest gives an empty list
        // rather than an error.
        assertEquals(1, GnomeHutFeature.selectHutChunks(Set.of(new ChunkPos(0, 0)), 7L).size());
        assertEquals(2, GnomeHutFeature.selectHutChunks(Set.of(new ChunkPos(0, 0), new ChunkPos(1, 0)), 7L).size());
        assertEquals(List.of(), GnomeHutFeature.selectHutChunks(Set.of(), 7L));
        Set<ChunkPos> row = new HashSet<>();
        for (int x = 0; x < 9; x++) {
            row.add(new ChunkPos(x, 0));
        }
        List<ChunkPos> selected = GnomeHutFeature.selectHutChunks(row, 7L);
        assertEquals(3, selected.size());
        for (ChunkPos first : selected) {
            for (ChunkPos second : selected) {
                // In the nine-chunk row the three chosen chunks must be at least 3 apart on x, for
                // example 0, 3 and 6. Comparing by == skips a chunk paired with itself.
                assertTrue(first == second || Math.abs(first.x() - second.x()) >= 3, selected.toString());
            }
        }
        // A new set with the same chunks must give the same list in the same order, so the
        // selection depends only on the contents and the seed.
        assertEquals(selected, GnomeHutFeature.selectHutChunks(new HashSet<>(row), 7L));
    }

    @Test
    void spawningClearingOpensAGladeInAForestChunkAndNothingOutsideTheForest() {
        // Chunk 920 puts the center at block x 14728, z 14504. Grass fills an 11 by 11 square,
        // offsets -5..5, just under it.
        ChunkPos chunk = new ChunkPos(920, 906);
        BlockPos center = new BlockPos(chunk.getMinBlockX() + 8, 64, chunk.getMinBlockZ() + 8);
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                level.setBlockAndUpdate(center.offset(dx, -1, dz), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        BlockPos origin = new BlockPos(chunk.getMinBlockX(), 64, chunk.getMinBlockZ());

        // With no forest chunks the clearing is not placed and the grass is untouched. After the
        // chunk is made forest, the specific blocks are checked: the stone pieces, the dirt path,
        // the mycelium and a cap.
        assertFalse(place(ExplorationWorldFeatures.SPAWNING_CLEARING_PLACED_FEATURE, generator(Set.of()), origin));
        assertTrue(level.getBlockState(center.below()).is(Blocks.GRASS_BLOCK));

        assertTrue(place(ExplorationWorldFeatures.SPAWNING_CLEARING_PLACED_FEATURE, generator(Set.of(chunk)), origin));
        assertTrue(level.getBlockState(center).is(Blocks.MOSSY_COBBLESTONE));
        assertTrue(level.getBlockState(center.above()).is(Blocks.MOSSY_COBBLESTONE_WALL));
        assertTrue(level.getBlockState(center.offset(0, -1, 4)).is(Blocks.DIRT_PATH));
        assertTrue(level.getBlockState(center.offset(1, -1, 1)).is(Blocks.MYCELIUM));
        assertTrue(level.getBlockState(center.offset(4, 0, 2)).is(BlockRegistry.MYCELIAL_CAP.get()));
    }

    @Test
    void aClearingNeedsItsWholeDiscInTheForest() {
        ChunkPos chunk = new ChunkPos(925, 906);
        BlockPos center = new BlockPos(chunk.getMinBlockX() + 8, 64, chunk.getMinBlockZ() + 8);
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                level.setBlockAndUpdate(center.offset(dx, -1, dz), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        // The chunk's instance is forest by its middle sample, but the level's biomes there are
        // not filled with it, so the disc is not all forest.
        ChunkGenerator generator = generator(Set.of(chunk));
        // Only the quart column holding center.x + 5 = 14733 becomes elsewhere. That is quart
        // 3683, the last of quarts 3680..3683 in this chunk, covering blocks 14732..14735.
        level.getChunkAt(center).fillBiomesFromNoise(new BiomeSource() {
            @Override
            protected MapCodec<? extends BiomeSource> codec() {
                return MapCodec.unit(this);
            }

            @Override
            protected Stream<Holder<Biome>> collectPossibleBiomes() {
                return Stream.of(forest, elsewhere);
            }

            @Override
            public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
                return x == QuartPos.fromBlock(center.getX() + 5) ? elsewhere : forest;
            }
        }, level.getChunkSource().randomState().sampler());

        // The generator's own source still reports forest for this chunk. Because one edge of the
        // level's stored biomes is elsewhere, placement returns false, the grass stays, and the
        // center stays air.
        assertFalse(place(ExplorationWorldFeatures.SPAWNING_CLEARING_PLACED_FEATURE, generator, new BlockPos(chunk.getMinBlockX(), 64, chunk.getMinBlockZ())));
        assertTrue(level.getBlockState(center.below()).is(Blocks.GRASS_BLOCK));
        assertTrue(level.getBlockState(center).isAir());
    }

    @Test
    void clearingChunksAreOnePerThirtyTwoAtMostThreeAndFourApart() {
        // 32 chunks give one clearing, 33 give two, and 200 give three, which fits one per 32
        // chunks with at most three.
        assertEquals(1, ClearingDistribution.selectClearingChunks(line(32), 7L).size());
        assertEquals(2, ClearingDistribution.selectClearingChunks(line(33), 7L).size());
        List<ChunkPos> selected = ClearingDistribution.selectClearingChunks(line(200), 7L);
        assertEquals(3, selected.size());
        for (ChunkPos first : selected) {
            for (ChunkPos second : selected) {
                // Chosen chunks in the 200-chunk line must differ on x by at least
                // MINIMUM_SPACING.
                assertTrue(first == second || Math.abs(first.x() - second.x()) >= ClearingDistribution.MINIMUM_SPACING);
            }
        }
        // A compact 33-chunk forest has no second chunk four chunks from the first.
        Set<ChunkPos> compact = new HashSet<>();
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 11; z++) {
                compact.add(new ChunkPos(x, z));
            }
        }
        // The 3 by 11 block is 33 chunks, enough for two by count, yet at most two are chosen.
        assertTrue(ClearingDistribution.selectClearingChunks(compact, 7L).size() <= 2);
        assertEquals(List.of(), ClearingDistribution.selectClearingChunks(Set.of(), 7L));
    }

    /**
     * A straight row of chunks from x 0 to length - 1 at z 0.
     */
    private static Set<ChunkPos> line(int length) {
        Set<ChunkPos> chunks = new HashSet<>();
        for (int x = 0; x < length; x++) {
            chunks.add(new ChunkPos(x, 0));
        }
        return chunks;
    }

    @Test
    void placementModifiersMatchTheInGameTests() {
        // Huts use a CountPlacement and no RarityFilter. The tree has exactly one of each of five
        // modifier types, and the veil has a RarityFilter plus three others.
        List<PlacementModifier> hut = ExplorationWorldFeatures.gnomeHutPlacementModifiers();
        assertEquals(1, count(hut, CountPlacement.class));
        assertEquals(0, count(hut, RarityFilter.class));
        List<PlacementModifier> tree = ExplorationWorldFeatures.mycelialTreePlacementModifiers();
        assertEquals(1, count(tree, CountPlacement.class));
        for (Class<?> type : List.of(InSquarePlacement.class, SurfaceWaterDepthFilter.class, HeightmapPlacement.class, BiomeFilter.class)) {
            assertEquals(1, count(tree, type), type.getName());
        }
        List<PlacementModifier> veil = ExplorationWorldFeatures.aurealisForestPlacementModifiers();
        assertEquals(1, count(veil, RarityFilter.class));
        for (Class<?> type : List.of(InSquarePlacement.class, HeightmapPlacement.class, BiomeFilter.class)) {
            assertEquals(1, count(veil, type), type.getName());
        }
        Registry<PlacedFeature> placed = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        // ExampleHost.countOf must report four placed features in the level's registry.
        assertEquals(4, ExampleHost.countOf(placed));
    }

    @Test
    void commonSetupRegistersTheMycelialForestRegionForFrozenDryInlandTerrain() {
        List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> points = new ArrayList<>();
        Registry<Biome> biomes = level.registryAccess().lookupOrThrow(Registries.BIOME);
        // Every overworld region adds its biome points to the list, using the level's biome
        // registry.
        Regions.get(RegionType.OVERWORLD).forEach(region -> region.addBiomes(biomes, points::add));

        // The list must not be empty, or the loop below would check nothing. Each point must give
        // the Mycelial Forest, with a temperature at most -0.45 and a humidity at most -0.1.
        assertFalse(points.isEmpty());
        for (Pair<Climate.ParameterPoint, ResourceKey<Biome>> point : points) {
            assertEquals(BiomeRegistry.MYCELIAL_FOREST, point.getSecond());
            assertTrue(point.getFirst().temperature().max() <= -0.45F);
            assertTrue(point.getFirst().humidity().max() <= -0.1F);
        }
    }
}
