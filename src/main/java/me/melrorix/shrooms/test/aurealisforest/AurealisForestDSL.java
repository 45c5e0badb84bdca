/*
 * A game-test step library for the Aurealis Forest: it prepares a site, places the forest feature
 * or a lone veil, ticks and fills the veil's block entity, and asserts on the resulting blocks,
 * stored spore and placement modifiers. Every world step is anchored at forestHeart, two blocks
 * east, one up and two south of the player, so all steps of one test act on the same spot while
 * the player stays put. Block counts only look at positions from AurealisForestFeature.layout
 * around that heart. Veil steps need a veil block entity at the heart first, from placeVeil or
 * placeForest, because veil() throws otherwise.
 */
package me.melrorix.shrooms.test.aurealisforest;

import java.util.List;
import java.util.stream.IntStream;

import me.melrorix.shrooms.common.entity.AurealisVeilEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.data.common.AurealisForestFeature;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.HeightmapPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record AurealisForestDSL(
    Player player,
    ExtendedGameTestHelper helper
) {
    /**
     * Puts grass one block below the heart and sets every layout position to air, giving
     * placeForest the clear grass surface its assertion message describes.
     */
    public void givenClearMycelialForestSurface() {
        this.level().setBlockAndUpdate(this.forestHeart().below(), Blocks.GRASS_BLOCK.defaultBlockState());
        AurealisForestFeature.layout(this.forestHeart()).forEach(placement ->
            this.level().setBlockAndUpdate(placement.position(), Blocks.AIR.defaultBlockState())
        );
    }

    /**
     * Clearing runs first; in the other order the clearing pass could reset the stone to air if
     * its spot is in the layout. The stone two blocks above the heart is the obstruction the
     * rejection test checks.
     */
    public void givenBlockedHyphaeSite() {
        this.givenClearMycelialForestSurface();
        this.level().setBlockAndUpdate(this.forestHeart().above(2), Blocks.STONE.defaultBlockState());
    }

    public void placeForest() {
        this.helper.assertTrue(
            AurealisForestFeature.placeForest(this.level(), this.forestHeart()),
            "Expected an Aurealis Forest to place on a clear Mycelial Forest grass surface"
        );
    }

    public void attemptForestPlacement() {
        this.helper.assertFalse(
            AurealisForestFeature.placeForest(this.level(), this.forestHeart()),
            "Expected a blocked Aurealis Forest site to reject placement"
        );
    }

    /**
     * Sets the veil block at the heart directly, without the forest feature; later veil steps look
     * up its block entity at this same position.
     */
    public void placeVeil() {
        this.level().setBlockAndUpdate(this.forestHeart(), BlockRegistry.AUREALIS_VEIL.get().defaultBlockState());
    }

    /**
     * Calls serverTick on the block entity 100 times rather than waiting for game ticks; after the
     * first such run assertVeilContainsProducedAura expects exactly 1 unit of the produced spore.
     */
    public void tickUntilAuraIsProduced() {
        for (int tick = 0; tick < 100; tick++) {
            this.veil().serverTick();
        }
    }

    /**
     * In the veil test this follows the one unit already produced, and the later assertion expects
     * the stored amount to read 64 after another 100 ticks.
     */
    public void fillVeilToCapacity() {
        this.veil().add(new SporeUnit(64, AurealisVeilEntity.PRODUCED_SPORE));
    }

    public void assertGuaranteedVeilAtHeart() {
        this.helper.assertTrue(
            this.level().getBlockState(this.forestHeart()).is(BlockRegistry.AUREALIS_VEIL.get()),
            "Expected the Aurealis Veil to be placed at the heart of the Aurealis Forest"
        );
        // Counting over the layout checks that the heart holds the only veil, not merely a veil.
        this.helper.assertValueEqual(1, this.countPlaced(BlockRegistry.AUREALIS_VEIL.get()), "Aurealis Veil count");
    }

    public void assertHyphaeRiseFromGround() {
        // Besides the count of 15 logs, the three axis checks pin the log one above the heart to
        // Y, the one east of it to X and the one south of it to Z.
        this.helper.assertValueEqual(15, this.countPlaced(BlockRegistry.MYCELIAL_LOG.get()), "mycelial hyphae log count");
        this.helper.assertValueEqual(
            Direction.Axis.Y,
            this.level().getBlockState(this.forestHeart().above(1)).getValue(RotatedPillarBlock.AXIS),
            "central rising hypha axis"
        );
        this.helper.assertValueEqual(
            Direction.Axis.X,
            this.level().getBlockState(this.forestHeart().offset(1, 1, 0)).getValue(RotatedPillarBlock.AXIS),
            "east-west branching hypha axis"
        );
        this.helper.assertValueEqual(
            Direction.Axis.Z,
            this.level().getBlockState(this.forestHeart().offset(0, 1, 1)).getValue(RotatedPillarBlock.AXIS),
            "north-south branching hypha axis"
        );
    }

    public void assertVeilContainsProducedAura() {
        this.helper.assertValueEqual(
            this.veil().storage.forSpore(AurealisVeilEntity.PRODUCED_SPORE),
            1,
            "Aura produced by the Aurealis Veil"
        );
    }

    public void assertVeilDoesNotExceedCapacity() {
        this.helper.assertValueEqual(
            this.veil().storage.forSpore(AurealisVeilEntity.PRODUCED_SPORE),
            64,
            "Aurealis Veil Aura capacity"
        );
    }

    /**
     * Zero veils and logs across the whole layout, plus the untouched stone, show that a rejected
     * placement leaves no partial forest.
     */
    public void assertBlockedSiteRemainsUnchanged() {
        this.helper.assertValueEqual(0, this.countPlaced(BlockRegistry.AUREALIS_VEIL.get()), "Aurealis Veils left by rejected placement");
        this.helper.assertValueEqual(0, this.countPlaced(BlockRegistry.MYCELIAL_LOG.get()), "hyphae logs left by rejected placement");
        this.helper.assertTrue(
            this.level().getBlockState(this.forestHeart().above(2)).is(Blocks.STONE),
            "Expected the blocking stone to remain unchanged"
        );
    }

    public void assertDesertTempleRarityPlacement() {
        List<PlacementModifier> modifiers = ExplorationWorldFeatures.aurealisForestPlacementModifiers();

        // Spawns are counted over many chunks with a fixed seed, so chunks per spawn is the rarity.
        RarityFilter rarity = modifiers.stream().filter(RarityFilter.class::isInstance)
            .map(RarityFilter.class::cast).findFirst().orElseThrow();
        // A fixed seed makes the spawn count identical on every run, so the rounded ratio cannot
        // flake. For example, 100,000 spawns give 3,200,000 / 100,000 = 32. If no chunk spawns,
        // the float division yields infinity, Math.round returns Integer.MAX_VALUE and the
        // assertion fails instead of throwing.
        RandomSource random = RandomSource.create(0L);
        int chunks = 3_200_000;
        long spawns = IntStream.range(0, chunks)
            .filter(chunk -> rarity.getPositions(null, random, BlockPos.ZERO).findAny().isPresent()).count();
        this.helper.assertValueEqual(
            32,
            Math.round((float) chunks / spawns),
            "desert-temple baseline average chunks per Aurealis Forest spawn"
        );
        // Exactly one rarity filter is required, because findFirst above would otherwise measure
        // one of several without notice.
        this.helper.assertValueEqual(
            1L,
            modifiers.stream().filter(RarityFilter.class::isInstance).count(),
            "Aurealis Forest rarity filter count"
        );
        this.helper.assertTrue(
            modifiers.stream().anyMatch(InSquarePlacement.class::isInstance),
            "Expected Aurealis Forest placement to spread within the chunk, got " + modifiers
        );
        this.helper.assertTrue(
            modifiers.stream().anyMatch(HeightmapPlacement.class::isInstance),
            "Expected Aurealis Forest placement to use a surface heightmap, got " + modifiers
        );
        this.helper.assertTrue(
            modifiers.stream().anyMatch(BiomeFilter.class::isInstance),
            "Expected Aurealis Forest placement to stay biome-local, got " + modifiers
        );
    }

    /**
     * Only layout positions are inspected, so a matching block elsewhere in the level is not
     * counted; the long stream count is narrowed to int.
     */
    private int countPlaced(Block block) {
        return (int) AurealisForestFeature.layout(this.forestHeart()).stream()
            .map(AurealisForestFeature.Placement::position)
            .filter(position -> this.level().getBlockState(position).is(block))
            .count();
    }

    /**
     * Throws when no veil block entity of the registered type sits at the heart.
     */
    private AurealisVeilEntity veil() {
        return this.level().getBlockEntity(this.forestHeart(), BlockRegistry.AUREALIS_VEIL_ENTITY.get()).orElseThrow();
    }

    private ServerLevel level() {
        return this.helper.getLevel();
    }

    /**
     * A player at (0, 64, 0) gives a heart at (2, 65, 2).
     */
    private BlockPos forestHeart() {
        return this.player.blockPosition().offset(2, 1, 2);
    }
}
