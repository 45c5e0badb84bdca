/*
 * Builds a small fixed structure of veil and mycelial log blocks around a position, and places it
 * only when the ground and every target cell allow it. Feature placement hands the level and
 * origin to placeForest. placeForest asks layout for the full block list, checks every cell, then
 * writes them. layout depends only on the origin, so it can be called without a level.
 */
package me.melrorix.shrooms.data.common;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class AurealisForestFeature extends Feature<NoneFeatureConfiguration> {

    public AurealisForestFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        return placeForest(context.level(), context.origin());
    }

    public static boolean placeForest(LevelAccessor level, BlockPos origin) {
        BlockState ground = level.getBlockState(origin.below());
        // The block under the origin must be grass or carry the dirt tag; otherwise nothing is
        // written and false is returned.
        if (!ground.is(Blocks.GRASS_BLOCK) && !ground.is(BlockTags.DIRT)) return false;

        List<Placement> layout = layout(origin);
        // Every cell is checked before any is written, so the structure is placed whole or not at
        // all. A single non-replaceable cell cancels it.
        if (layout.stream().anyMatch(placement ->
                !level.getBlockState(placement.position()).canBeReplaced())) {
            return false;
        }

        layout.forEach(placement ->
                level.setBlock(placement.position(), placement.state(), Block.UPDATE_CLIENTS));
        return true;
    }

    /**
     * Returns 16 placements in a fixed order. The same origin always yields the same cells, and
     * the returned list is unmodifiable.
     */
    public static List<Placement> layout(BlockPos origin) {
        List<Placement> placements = new ArrayList<>();
        BlockState veil = BlockRegistry.AUREALIS_VEIL.get().defaultBlockState();
        BlockState verticalHypha = BlockRegistry.MYCELIAL_LOG.get().defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        BlockState eastWestHypha = BlockRegistry.MYCELIAL_LOG.get().defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
        BlockState northSouthHypha = BlockRegistry.MYCELIAL_LOG.get().defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z);

        // The veil occupies the origin itself, and a three-high vertical stem fills y+1 to y+3
        // above it.
        placements.add(new Placement(origin, veil));
        for (int y = 1; y <= 3; y++) {
            placements.add(new Placement(origin.above(y), verticalHypha));
        }
        // Four arms at y+1 reach two blocks in each compass direction, with the log axis along the
        // arm. For example, origin (0,64,0) gives the east arm (1,65,0) and (2,65,0).
        placements.add(new Placement(origin.offset(1, 1, 0), eastWestHypha));
        placements.add(new Placement(origin.offset(2, 1, 0), eastWestHypha));
        placements.add(new Placement(origin.offset(-1, 1, 0), eastWestHypha));
        placements.add(new Placement(origin.offset(-2, 1, 0), eastWestHypha));
        placements.add(new Placement(origin.offset(0, 1, 1), northSouthHypha));
        placements.add(new Placement(origin.offset(0, 1, 2), northSouthHypha));
        placements.add(new Placement(origin.offset(0, 1, -1), northSouthHypha));
        placements.add(new Placement(origin.offset(0, 1, -2), northSouthHypha));
        // A vertical log stands on each arm tip one level higher, at (±2, y+2, 0) and (0, y+2,
        // ±2).
        placements.add(new Placement(origin.offset(2, 2, 0), verticalHypha));
        placements.add(new Placement(origin.offset(-2, 2, 0), verticalHypha));
        placements.add(new Placement(origin.offset(0, 2, 2), verticalHypha));
        placements.add(new Placement(origin.offset(0, 2, -2), verticalHypha));
        return List.copyOf(placements);
    }

    /**
     * Pairs a target cell with the block state to write there.
     */
    public record Placement(BlockPos position, BlockState state) {
    }

}
