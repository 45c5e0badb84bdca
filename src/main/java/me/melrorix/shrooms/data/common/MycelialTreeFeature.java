/*
 * Generates a small mushroom-like tree made of a three-log trunk, a 5x5 canopy of cap slabs around
 * the top log, and one cap above the trunk. The feature entry point forwards to placeTree, which
 * checks the ground, takes the fixed position list from layout and writes it only if every
 * position is replaceable. layout is static and needs no level, so the shape can be computed on
 * its own.
 */
package me.melrorix.shrooms.data.common;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class MycelialTreeFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Number of logs stacked upward from the origin; the canopy sits at the level of the top log,
     * so changing this also moves the canopy.
     */
    public static final int TRUNK_HEIGHT = 3;

    public MycelialTreeFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        return placeTree(context.level(), context.origin());
    }

    /**
     * Returns false and changes nothing when the block under origin is neither grass nor tagged
     * dirt, or when any of the 28 target positions cannot be replaced.
     */
    public static boolean placeTree(LevelAccessor level, BlockPos origin) {
        BlockState ground = level.getBlockState(origin.below());
        if (!ground.is(Blocks.GRASS_BLOCK) && !ground.is(BlockTags.DIRT)) {
            return false;
        }
        var layout = layout(origin);
        // Only place when every target position can be replaced
        if (layout.stream().anyMatch(placement -> !level.getBlockState(placement.position()).canBeReplaced())) {
            return false;
        }
        layout.forEach(placement -> level.setBlock(placement.position(), placement.state(), Block.UPDATE_CLIENTS));
        return true;
    }

    public static List<Placement> layout(BlockPos origin) {
        List<Placement> placements = new ArrayList<>();
        BlockState log = BlockRegistry.MYCELIAL_LOG.get().defaultBlockState();
        for (int y = 0; y < TRUNK_HEIGHT; y++) {
            placements.add(new Placement(origin.above(y), log));
        }

        BlockState bottomCap = BlockRegistry.MYCELIAL_CAP.get().defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.BOTTOM);
        BlockState topCap = BlockRegistry.MYCELIAL_CAP.get().defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.TOP);
        // With a trunk height of 3 this is offset 2, the same level as the top log, which is why
        // the loop below skips the centre column.
        int canopyY = TRUNK_HEIGHT - 1;

        // 5x5 canopy around the trunk top; the inner ring sits as top slabs, the outer ring as bottom slabs
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (x == 0 && z == 0) {
                    continue;
                }
                // Chebyshev distance 1 picks the 8 cells touching the trunk, which become top
                // slabs; the 16 cells at distance 2 become bottom slabs, giving a stepped rim.
                boolean innerShoulder = Math.max(Math.abs(x), Math.abs(z)) == 1;
                placements.add(new Placement(origin.offset(x, canopyY, z), innerShoulder ? topCap : bottomCap));
            }
        }

        placements.add(new Placement(origin.above(canopyY + 1), bottomCap));
        return List.copyOf(placements);
    }

    public record Placement(BlockPos position, BlockState state) {}
}
