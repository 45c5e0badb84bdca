/*
 * Carves a round clearing into mycelial forest biomes: a circle emptied eight blocks high, floored
 * with mycelium, crossed by dirt paths and marked by a mossy cobblestone post at the centre. place
 * first checks that the chunk is one of those selected for its biome instance, which is computed
 * once per instance and cached. It then tries the chunk's four centre columns, and placeAt finds
 * the ground level and confirms that the whole circle lies in the biome before placeClearing runs.
 */
package me.melrorix.shrooms.data.common;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.melrorix.shrooms.common.biome.BiomeRegistry;
import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class SpawningClearingFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Columns with dx*dx + dz*dz <= 25 count as inside the circle, which gives 81 columns.
     */
    public static final int RADIUS = 5;
    /**
     * Number of blocks emptied above each column's surface; if any of them is not removable,
     * nothing is placed.
     */
    public static final int CLEARANCE = 8;

    /**
     * Holds up to 16384 chunk keys; once a chunk's entry is evicted, the next lookup for it runs
     * discovery again.
     */
    private static final Cache<InstanceKey, List<ChunkPos>> SELECTED = CacheBuilder.newBuilder()
            .maximumSize(16384L).build();

    public SpawningClearingFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        ChunkPos chunk = new ChunkPos(SectionPos.blockToSectionCoord(context.origin().getX()), SectionPos.blockToSectionCoord(context.origin().getZ()));
        Climate.Sampler sampler = context.level().getLevel().getChunkSource().randomState().sampler();
        if (!selectedChunks(chunk, context.chunkGenerator().getBiomeSource(), sampler, context.level().getSeed()).contains(chunk)) {
            return false;
        }
        // Try the four blocks around the chunk centre
        for (int offsetX : new int[] {8, 7}) {
            for (int offsetZ : new int[] {8, 7}) {
                if (placeAt(context, chunk.getMinBlockX() + offsetX, chunk.getMinBlockZ() + offsetZ)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean placeAt(FeaturePlaceContext<NoneFeatureConfiguration> context, int x, int z) {
        int y = context.level().getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        // Sink below anything that the clearing would remove anyway
        while (y > context.level().getMinY() && removable(context.level().getBlockState(new BlockPos(x, y - 1, z)))) {
            y--;
        }
        BlockPos center = new BlockPos(x, y, z);
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // The biome is sampled at the centre's height for every column in the circle, so a
                // clearing that would cross into another biome is refused.
                if (dx * dx + dz * dz <= RADIUS * RADIUS
                        && !context.level().getBiome(center.offset(dx, 0, dz)).is(BiomeRegistry.MYCELIAL_FOREST)) {
                    return false;
                }
            }
        }
        return placeClearing(context.level(), center);
    }

    // The selection is shared by every chunk of the same biome instance, so it is cached for each of them
    private static synchronized List<ChunkPos> selectedChunks(
            ChunkPos chunk,
            BiomeSource source,
            Climate.Sampler sampler,
            long seed
    ) {
        InstanceKey key = new InstanceKey(source, sampler, seed, chunk);
        List<ChunkPos> cached = SELECTED.getIfPresent(key);
        if (cached != null) {
            return cached;
        }
        Set<ChunkPos> instance = GnomeHutFeature.discoverBiomeInstance(chunk, source, sampler);
        List<ChunkPos> selected = ClearingDistribution.selectClearingChunks(instance, seed);
        // Storing the same list under every member chunk means an instance is discovered only
        // once, not once per chunk; because the method is synchronized, a second thread waits and
        // then finds the cached list.
        for (ChunkPos member : instance) {
            SELECTED.put(new InstanceKey(source, sampler, seed, member), selected);
        }
        return selected;
    }

    /**
     * Runs in two passes: the first checks every column and returns false before any block is set,
     * so a failed attempt leaves the world untouched; the second writes the clearing. Each
     * column's surface may sit up to two blocks above or below the centre, following uneven
     * ground.
     */
    public static boolean placeClearing(LevelAccessor level, BlockPos center) {
        List<BlockPos> surfaces = new ArrayList<>();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                if (dx * dx + dz * dz > RADIUS * RADIUS) {
                    continue;
                }
                BlockPos surface = surfaceNear(level, center.offset(dx, 0, dz));
                if (surface == null) {
                    return false;
                }
                for (int dy = 0; dy < CLEARANCE; dy++) {
                    BlockPos position = surface.above(dy);
                    if (level.isOutsideBuildHeight(position) || !removable(level.getBlockState(position))) {
                        return false;
                    }
                }
                surfaces.add(surface);
            }
        }

        for (BlockPos surface : surfaces) {
            int dx = surface.getX() - center.getX();
            int dz = surface.getZ() - center.getZ();
            for (int dy = 0; dy < CLEARANCE; dy++) {
                level.setBlock(surface.above(dy), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // The path runs along the axes from distance 3 to 5, so each of the four arms is three
            // blocks long; the rest of the floor becomes mycelium.
            boolean path = (dx == 0 || dz == 0) && dx * dx + dz * dz >= 9;
            level.setBlock(surface.below(), (path ? Blocks.DIRT_PATH : Blocks.MYCELIUM).defaultBlockState(), Block.UPDATE_CLIENTS);
            // Off-axis columns at squared distance 20 to 25, such as (2,4), (3,4) or (4,3), get a
            // cap on the surface, 16 in all; (3,3) at 18 gets none.
            if (dx * dx + dz * dz >= 20 && dx != 0 && dz != 0) {
                level.setBlock(surface, BlockRegistry.MYCELIAL_CAP.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // The centre column gets a mossy cobblestone block with a wall on top, resting on the
            // mycelium set by the previous step.
            if (dx == 0 && dz == 0) {
                level.setBlock(surface, Blocks.MOSSY_COBBLESTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                level.setBlock(surface.above(), Blocks.MOSSY_COBBLESTONE_WALL.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        return true;
    }

    /**
     * Scans from two blocks above the expected position down to two below and returns the first
     * position whose block beneath is grass, mycelium or dirt with no fluid, or null if none of
     * the five qualifies.
     */
    private static BlockPos surfaceNear(LevelAccessor level, BlockPos expected) {
        for (int dy = 2; dy >= -2; dy--) {
            BlockPos surface = expected.above(dy);
            BlockState ground = level.getBlockState(surface.below());
            if ((ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.MYCELIUM) || ground.is(BlockTags.DIRT))
                    && ground.getFluidState().isEmpty()) {
                return surface;
            }
        }
        return null;
    }

    /**
     * Fluid-filled blocks, waterlogged ones included, never count. Air, replaceable blocks and the
     * mod's own logs and caps do count, so existing mycelial trees are cleared away.
     */
    private static boolean removable(BlockState state) {
        return state.getFluidState().isEmpty()
                && (state.isAir()
                || state.canBeReplaced()
                || state.is(BlockRegistry.MYCELIAL_LOG.get())
                || state.is(BlockRegistry.MYCELIAL_CAP.get()));
    }

    private record InstanceKey(BiomeSource source, Climate.Sampler sampler, long seed, ChunkPos chunk) {}
}
