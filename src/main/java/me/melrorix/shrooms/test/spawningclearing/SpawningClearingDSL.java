/*
 * Sets up and checks a mushroom glade in a game test. It lays an 11x11 grass floor with eight
 * blocks of air above it and a tree in the middle. Then it places the clearing, either by calling
 * the clearing placer directly or by running the registered placed feature against a chunk whose
 * biomes it has repainted. Every position derives from center(), which is recomputed from the test
 * origin on each call, so setup, generation and assertions all agree on one spot. The rejection
 * cases drop a hut or water at obstacle() first and then check that the grass and every tree block
 * are unchanged.
 */
package me.melrorix.shrooms.test.spawningclearing;

import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import me.melrorix.shrooms.common.biome.BiomeRegistry;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;
import me.melrorix.shrooms.data.common.MycelialTreeFeature;
import me.melrorix.shrooms.data.common.SpawningClearingFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record SpawningClearingDSL(Player player, ExtendedGameTestHelper helper) {

    /** Creates one compact forest pocket around a tree. */
    public void givenForest() {
        // Loops over the 11x11 square from -5 to 5 around the center: grass one block below the
        // center height and air in the eight layers above. Only the client-update flag is passed
        // to setBlock.
        for (int xOffset = -5; xOffset <= 5; xOffset++) {
            for (int zOffset = -5; zOffset <= 5; zOffset++) {
                helper.getLevel().setBlock(center().offset(xOffset, -1, zOffset), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                for (int yOffset = 0; yOffset < 8; yOffset++) {
                    helper.getLevel().setBlock(center().offset(xOffset, yOffset, zOffset), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // The tree goes in after the air pass, so the loop above cannot overwrite it.
        helper.assertTrue(MycelialTreeFeature.placeTree(helper.getLevel(), center()), "Expected a forest tree fixture");
    }

    public void generateClearing() {
        // Calls the placer directly, with no biome involved, so only the state of the surface
        // decides the result.
        helper.assertTrue(SpawningClearingFeature.placeClearing(helper.getLevel(), center()), "Expected a clearing on a dry forest surface");
    }

    /** Runs the registered placed feature through a biome source that puts the forest only in the test chunk. */
    public void generateRegisteredClearing() {
        helper.assertTrue(placeRegisteredClearing(true), "Expected the registered clearing feature to generate in the single-chunk forest");
    }

    /** Verifies the registered feature refuses to generate outside the forest biome. */
    public void rejectRegisteredClearingOutsideForest() {
        helper.assertFalse(placeRegisteredClearing(false), "Expected registered clearing generation to reject a non-forest biome");
        assertForestRemains();
    }

    /**
     * Returns the placed feature's own result. inForest decides whether the target chunk reads as
     * the forest biome or as plains, and every other chunk is always plains.
     */
    private boolean placeRegisteredClearing(boolean inForest) {
        var level = helper.getLevel();
        var biomes = level.registryAccess().lookupOrThrow(Registries.BIOME);
        var forest = biomes.getOrThrow(BiomeRegistry.MYCELIAL_FOREST);
        var plains = biomes.getOrThrow(Biomes.PLAINS);
        var chunk = level.getChunkAt(center()).getPos();
        var biomeSource = new BiomeSource() {
            @Override
            protected MapCodec<? extends BiomeSource> codec() {
                return MapCodec.unit(this);
            }

            @Override
            protected Stream<Holder<Biome>> collectPossibleBiomes() {
                return Stream.of(forest, plains);
            }

            @Override
            public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
                // Noise biome coordinates are in quarter-block units, so dividing by 4 gives chunk
                // units, e.g. quart x 14 (block 56) gives chunk 3. This lets the forest fill
                // exactly one chunk.
                boolean targetChunk = Math.floorDiv(x, 4) == chunk.x() && Math.floorDiv(z, 4) == chunk.z();
                return inForest && targetChunk ? forest : plains;
            }
        };
        // Rewrites the stored biomes of the chunk holding center() before placement, so the
        // feature's biome check sees the forest or plains chosen above rather than the level's
        // real biome.
        level.getChunkAt(center()).fillBiomesFromNoise(biomeSource, level.getChunkSource().randomState().sampler());
        // The generator wraps the same biome source, with the overworld noise settings, and is
        // handed to the placement call.
        var generator = new NoiseBasedChunkGenerator(
                biomeSource,
                level.registryAccess().lookupOrThrow(Registries.NOISE_SETTINGS).getOrThrow(NoiseGeneratorSettings.OVERWORLD)
        );
        var feature = level.registryAccess()
                .lookupOrThrow(Registries.PLACED_FEATURE)
                .getOrThrow(ExplorationWorldFeatures.SPAWNING_CLEARING_PLACED_FEATURE)
                .value();
        // Starts at the minimum x/z corner of the chunk and at the center's height. The fixed seed
        // 7 makes any random placement steps repeat from run to run.
        return feature.placeWithBiomeCheck(
                level,
                generator,
                RandomSource.create(7L),
                new BlockPos(chunk.getMinBlockX(), center().getY(), chunk.getMinBlockZ())
        );
    }

    public void givenHut() {
        // Three blocks east of the center, well inside the clearing's radius, so the placer should
        // refuse the site.
        helper.getLevel().setBlock(obstacle(), BlockRegistry.GNOME_HUT.get().defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    public void givenWater() {
        helper.getLevel().setBlock(obstacle(), Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    public void rejectClearing() {
        helper.assertFalse(SpawningClearingFeature.placeClearing(helper.getLevel(), center()), "Expected the occupied clearing site to reject placement");
    }

    /**
     * Checks the disc where x²+z² ≤ 25. For example, (3,4) gives 25 and is checked, while (4,4)
     * gives 32 and is skipped. The ground on an axis at distance 3 to 5 must be path, and all
     * other ground in the disc, including the centre under the stone, must be mycelium.
     */
    public void assertOpenMeetingPlace() {
        for (int xOffset = -5; xOffset <= 5; xOffset++) {
            for (int zOffset = -5; zOffset <= 5; zOffset++) {
                int radiusSquared = xOffset * xOffset + zOffset * zOffset;
                if (radiusSquared > 25) {
                    continue;
                }

                // The path axes turn the disc into an unobstructed plus-shaped approach to the stone.
                var ground = center().offset(xOffset, -1, zOffset);
                boolean path = (xOffset == 0 || zOffset == 0) && radiusSquared >= 9;
                helper.assertTrue(
                        helper.getLevel().getBlockState(ground).is(path ? Blocks.DIRT_PATH : Blocks.MYCELIUM),
                        "Expected " + (path ? "path" : "mycelium") + " at " + ground
                                + ", got " + helper.getLevel().getBlockState(ground)
                                + "; center " + center()
                );
                for (int y = 0; y < 8; y++) {
                    // The standing stone fills only the centre column, at y 0 and 1.
                    boolean standingStone = xOffset == 0 && zOffset == 0 && y < 2;
                    // Off the entrance axes, the outer ring may hold the low cap ring at ground level.
                    boolean openEntrance = xOffset == 0 || zOffset == 0;
                    // At (4,2), 16+4 = 20 counts as outer ring off an axis, so y 0 may hold a
                    // block. The cap checked at (4,0,2) below sits there.
                    boolean lowCalmerCanopy = radiusSquared >= 20 && !openEntrance && y == 0;
                    if (!standingStone && !lowCalmerCanopy) {
                        helper.assertTrue(helper.getLevel().isEmptyBlock(center().offset(xOffset, y, zOffset)), "Expected open sightline at " + xOffset + "," + y + "," + zOffset);
                    }
                }
            }
        }

        helper.assertTrue(helper.getLevel().getBlockState(center()).is(Blocks.MOSSY_COBBLESTONE), "Expected central standing stone base");
        helper.assertTrue(helper.getLevel().getBlockState(center().above()).is(Blocks.MOSSY_COBBLESTONE_WALL), "Expected central standing stone top");
        helper.assertTrue(helper.getLevel().getBlockState(center().offset(4, 0, 2)).is(BlockRegistry.MYCELIAL_CAP.get()), "Expected low native cap ring");
    }

    public void assertHutAndForestRemain() {
        helper.assertTrue(helper.getLevel().getBlockState(obstacle()).is(BlockRegistry.GNOME_HUT.get()), "Expected existing hut to survive rejected generation");
        assertForestRemains();
    }

    public void assertWaterAndForestRemain() {
        helper.assertTrue(helper.getLevel().getBlockState(obstacle()).is(Blocks.WATER), "Expected water to survive rejected generation");
        assertForestRemains();
    }

    private void assertForestRemains() {
        // Uses the same center as givenForest, so each placement from layout() is compared with
        // the block that is actually in the level.
        helper.assertTrue(helper.getLevel().getBlockState(center().below()).is(Blocks.GRASS_BLOCK), "Expected original grass after rejected generation");
        for (var placement : MycelialTreeFeature.layout(center())) {
            helper.assertValueEqual(placement.state(), helper.getLevel().getBlockState(placement.position()), "original tree at " + placement.position());
        }
    }

    private BlockPos center() {
        // Example: origin x 37 gives floorDiv(53,16) = 3, so 3*16+8 = 56. Across all origins the
        // center lands 9 to 24 blocks past the origin, so the disc reaches at most 29 blocks in,
        // inside the 33-block test area.
        var origin = helper.testInfo.getTestOrigin();
        // Middle of the chunk following the one that holds the test origin.
        return new BlockPos(
                Math.floorDiv(origin.getX() + 16, 16) * 16 + 8,
                origin.getY() + 3,
                Math.floorDiv(origin.getZ() + 16, 16) * 16 + 8
        );
    }

    private BlockPos obstacle() {
        // Three blocks from the center, inside the clearing's five-block radius.
        return center().offset(3, 0, 0);
    }
}
