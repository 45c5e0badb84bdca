/*
 * Game test steps for the mycelial tree, built on the fixed list of positions that
 * MycelialTreeFeature.layout returns for a base. Setup steps clear those positions above a grass
 * block, or block one of them. Placement steps call the feature and assert its result. Checks then
 * read blocks back, and countPlaced tallies them only inside the same layout. A final step checks
 * the forest placement modifiers without touching the world.
 */
package me.melrorix.shrooms.test.mycelialtree;

import java.util.Arrays;
import java.util.stream.IntStream;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;
import me.melrorix.shrooms.data.common.MycelialTreeFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightmapPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.SurfaceWaterDepthFilter;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record MycelialTreeDSL(Player player, ExtendedGameTestHelper helper) {
    /**
     * The grass goes one block under the base, and every layout position is set to air, so
     * leftovers from earlier runs cannot block placement or skew the counts.
     */
    public void givenClearMycelialForestSurface() {
        level().setBlockAndUpdate(treeBase().below(), Blocks.GRASS_BLOCK.defaultBlockState());

        for (var placement : MycelialTreeFeature.layout(treeBase())) {
            level().setBlockAndUpdate(placement.position(), Blocks.AIR.defaultBlockState());
        }
    }

    public void givenBlockedCanopySite() {
        givenClearMycelialForestSurface();
        // Relative to the base this is (2, 3, 0), which is the outer cap rim position that the
        // canopy check reads at canopyCenter.offset(2, 0, 0).
        level().setBlockAndUpdate(treeBase().offset(2, 3, 0), Blocks.STONE.defaultBlockState());
    }

    /**
     * The feature's boolean result is asserted, so a refused placement fails here before any block
     * check runs.
     */
    public void placeTree() {
        helper.assertTrue(
                MycelialTreeFeature.placeTree(level(), treeBase()),
                "Expected a mycelial tree to place on a clear Mycelial Forest grass surface");
    }

    public void attemptTreePlacement() {
        helper.assertFalse(
                MycelialTreeFeature.placeTree(level(), treeBase()),
                "Expected a blocked mycelial tree site to reject placement");
    }

    /**
     * The base and the two blocks above it must be logs. The total count of 3 also rules out any
     * other log inside the layout.
     */
    public void assertThreeBlockTrunk() {
        for (var y = 0; y < 3; y++) {
            helper.assertTrue(
                    level().getBlockState(treeBase().above(y)).is(BlockRegistry.MYCELIAL_LOG.get()),
                    "Expected mycelial log at trunk height " + y);
        }

        helper.assertValueEqual(
                3, countPlaced(BlockRegistry.MYCELIAL_LOG.get()), "mycelial log count");
    }

    /**
     * The canopy layer starts three blocks above the base, right on top of the trunk.
     */
    public void assertHollowHalfBlockUmbonateCanopy() {
        var canopyCenter = treeBase().above(3);

        // The center above the trunk has to stay empty, so a cap slab there fails the hollow
        // check.
        helper.assertTrue(
                level().isEmptyBlock(canopyCenter),
                "Expected air in the hollow center beneath the umbo");
        helper.assertTrue(
                level().getBlockState(canopyCenter.offset(1, 0, 1))
                        .is(BlockRegistry.MYCELIAL_CAP.get()),
                "Expected connected cap growth between the inner shoulders");
        // 25 counts only cap blocks sitting on layout positions, so cap blocks outside the layout
        // are not seen.
        helper.assertValueEqual(
                25, countPlaced(BlockRegistry.MYCELIAL_CAP.get()), "mycelial cap slab count");

        // Going outward from the center, the halves go top on the shoulder at one block and bottom
        // on the rim at two blocks, and the umbo one layer up is a bottom half.
        var outerRim = level().getBlockState(canopyCenter.offset(2, 0, 0));
        helper.assertValueEqual(
                SlabType.BOTTOM, outerRim.getValue(SlabBlock.TYPE), "outer cap rim slab half");

        var shoulder = level().getBlockState(canopyCenter.offset(1, 0, 0));
        helper.assertValueEqual(
                SlabType.TOP, shoulder.getValue(SlabBlock.TYPE), "raised cap shoulder slab half");

        var umbo = level().getBlockState(canopyCenter.above());
        helper.assertValueEqual(
                SlabType.BOTTOM, umbo.getValue(SlabBlock.TYPE), "central umbo slab half");
    }

    /**
     * With no logs or caps anywhere in the layout, a refused placement has left nothing behind,
     * and the stone must also still be there.
     */
    public void assertBlockedSiteRemainsUnchanged() {
        helper.assertValueEqual(
                0, countPlaced(BlockRegistry.MYCELIAL_LOG.get()), "logs left by rejected tree placement");
        helper.assertValueEqual(
                0, countPlaced(BlockRegistry.MYCELIAL_CAP.get()), "cap slabs left by rejected tree placement");
        helper.assertTrue(
                level().getBlockState(treeBase().offset(2, 3, 0)).is(Blocks.STONE),
                "Expected the blocking stone to remain unchanged");
    }

    public void assertDenseMycelialForestTreeFrequencyPlacement() {
        var modifiers = ExplorationWorldFeatures.mycelialTreePlacementModifiers();

        // Tries per chunk are sampled with a fixed seed: the fewest is the base count, the most
        // adds the extra tries, and the share of chunks with the most is their chance.
        var count = modifiers.stream().filter(CountPlacement.class::isInstance)
                .map(CountPlacement.class::cast).findFirst().orElseThrow();
        // The fixed seed makes the 100,000 samples the same on every run, so the minimum, maximum
        // and share come out the same each time.
        var random = RandomSource.create(0L);
        // The level argument is null and the origin is used, which is enough here because only the
        // number of positions returned is used.
        int[] tries = IntStream.range(0, 100_000)
                .map(chunk -> (int) count.getPositions(null, random, BlockPos.ZERO).count()).toArray();
        int fewest = Arrays.stream(tries).min().orElseThrow();
        int most = Arrays.stream(tries).max().orElseThrow();

        helper.assertValueEqual(20, fewest,
                "mycelial forest tree attempts per chunk");
        // The share is rounded to two decimals: 25,012 hits out of 100,000 gives 25.012, which
        // rounds to 25 and then 0.25.
        helper.assertValueEqual(
                0.25F,
                Math.round(Arrays.stream(tries).filter(t -> t == most).count() * 100F / tries.length)
                        / 100F,
                "mycelial forest chance for extra tree attempts");
        // If the base is 20 and the extra is 2, the samples must be 20 or 22, with 22 in about a
        // quarter of them.
        helper.assertValueEqual(
                2,
                most - fewest,
                "mycelial forest extra tree attempts when the chance succeeds");
        // A second CountPlacement would multiply the tries, so exactly one is required.
        helper.assertValueEqual(
                1L,
                modifiers.stream().filter(CountPlacement.class::isInstance).count(),
                "count placement modifiers");
        helper.assertTrue(
                modifiers.stream().anyMatch(InSquarePlacement.class::isInstance),
                "Expected tree attempts to spread within the chunk, got %s"
                        .formatted(modifiers));
        helper.assertTrue(
                modifiers.stream().anyMatch(SurfaceWaterDepthFilter.class::isInstance),
                "Expected the vanilla tree water-depth filter, got %s".formatted(modifiers));
        helper.assertTrue(
                modifiers.stream().anyMatch(HeightmapPlacement.class::isInstance),
                "Expected surface heightmap placement, got %s".formatted(modifiers));
        helper.assertTrue(
                modifiers.stream().anyMatch(BiomeFilter.class::isInstance),
                "Expected a biome placement filter, got %s".formatted(modifiers));
    }

    /**
     * Only the positions from the layout are checked, so a block placed anywhere else is never
     * counted.
     */
    private int countPlaced(final Block block) {
        return (int) MycelialTreeFeature.layout(treeBase()).stream()
                .map(MycelialTreeFeature.Placement::position)
                .filter(position -> level().getBlockState(position).is(block))
                .count();
    }

    private ServerLevel level() {
        return helper.getLevel();
    }

    /**
     * The base is one block above the player's level and offset by 2 on X and Z, which puts the
     * grass at the player's own height.
     */
    private BlockPos treeBase() {
        return player.blockPosition().offset(2, 1, 2);
    }
}
