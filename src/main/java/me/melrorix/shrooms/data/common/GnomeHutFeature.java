/*
 * Places at most one gnome hut block per chunk, in up to three chunks chosen for each connected
 * patch of mycelial forest chunks. place first finds the patch containing the current chunk by
 * flood fill over biome samples. It then picks the patch's hut chunks from the world seed. If the
 * current chunk is one of them, place picks a surface cell inside it. Patch selections are shared
 * through a static cache keyed by seed and chunk, so later chunks of the same patch reuse the
 * result instead of repeating the flood fill.
 */
package me.melrorix.shrooms.data.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.melrorix.shrooms.common.biome.BiomeRegistry;
import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class GnomeHutFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Maps each chunk of an already examined patch, under a given seed, to that patch's selected
     * hut chunks. Access goes through the synchronized selectedHutChunks.
     */
    private static final Map<WorldChunk, Set<ChunkPos>> SELECTED_HUT_CHUNKS = new HashMap<>();
    private static final int[][] CARDINAL_NEIGHBORS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    public GnomeHutFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // Block coordinates are shifted right by 4, so block x = -1 falls in chunk x = -1, not 0.
        var chunk = new ChunkPos(
                SectionPos.blockToSectionCoord(context.origin().getX()),
                SectionPos.blockToSectionCoord(context.origin().getZ())
        );
        long seed = context.level().getSeed();
        BiomeSource source = context.chunkGenerator().getBiomeSource();
        Climate.Sampler sampler = context.level().getLevel().getChunkSource().randomState().sampler();

        // A chunk outside any mycelial forest patch gives an empty selection and is rejected here.
        if (!selectedHutChunks(seed, chunk, source, sampler).contains(chunk)) return false;

        // Null means no sampled column of this chunk is mycelial forest.
        var placement = findMycelialForestSurface(context, chunk, source, sampler, seed);
        if (placement == null) return false;

        return context.level().setBlock(placement, BlockRegistry.GNOME_HUT.get().defaultBlockState(),
                Block.UPDATE_CLIENTS);
    }

    /**
     * Every member of a patch is stored with the same selection set, so the first chunk of a patch
     * to arrive pays for the flood fill. An origin outside the forest produces an empty patch and
     * leaves nothing cached, so it is recomputed on each call.
     */
    private static synchronized Set<ChunkPos> selectedHutChunks(long seed, ChunkPos origin,
                                                                BiomeSource source,
                                                                Climate.Sampler sampler) {
        var key = new WorldChunk(seed, origin.pack());
        Set<ChunkPos> cached = SELECTED_HUT_CHUNKS.get(key);
        if (cached != null) return cached;

        Set<ChunkPos> instance = discoverBiomeInstance(origin, source, sampler);
        Set<ChunkPos> selected = Set.copyOf(selectHutChunks(instance, seed));
        for (ChunkPos member : instance) {
            SELECTED_HUT_CHUNKS.put(new WorldChunk(seed, member.pack()), selected);
        }
        return selected;
    }

    /**
     * Breadth-first flood fill over the four cardinal neighbours, keeping chunks whose sampled
     * biome is mycelial forest. Non-forest chunks are skipped but not remembered, so they may be
     * sampled more than once.
     */
    static Set<ChunkPos> discoverBiomeInstance(ChunkPos origin, BiomeSource source,
                                               Climate.Sampler sampler) {
        Set<ChunkPos> instance = new HashSet<>();
        ArrayDeque<ChunkPos> frontier = new ArrayDeque<>();
        frontier.add(origin);

        while (!frontier.isEmpty()) {
            var current = frontier.removeFirst();
            // Chunks are marked when dequeued, not when queued, so duplicates in the frontier are
            // discarded here.
            if (instance.contains(current) || !isMycelialForest(current, source, sampler)) continue;

            instance.add(current);
            for (int[] offset : CARDINAL_NEIGHBORS) {
                frontier.add(new ChunkPos(current.x() + offset[0], current.z() + offset[1]));
            }
        }

        return instance;
    }

    /**
     * One biome sample per chunk, taken at the chunk's middle column at block height 64.
     */
    private static boolean isMycelialForest(ChunkPos chunk, BiomeSource source,
                                            Climate.Sampler sampler) {
        return source.getNoiseBiome(
                QuartPos.fromBlock(chunk.getMiddleBlockX()),
                QuartPos.fromBlock(64),
                QuartPos.fromBlock(chunk.getMiddleBlockZ()),
                sampler
        ).is(BiomeRegistry.MYCELIAL_FOREST);
    }

    /**
     * Samples a 4 by 4 grid at local offsets 2, 6, 10 and 14 and keeps the columns that are
     * mycelial forest. Each kept column is lifted to its worldgen surface height.
     */
    private static BlockPos findMycelialForestSurface(FeaturePlaceContext<NoneFeatureConfiguration> context,
                                                      ChunkPos chunk,
                                                      BiomeSource source,
                                                      Climate.Sampler sampler,
                                                      long seed) {
        List<BlockPos> candidates = new ArrayList<>();
        for (int x = 2; x < 16; x += 4) {
            for (int z = 2; z < 16; z += 4) {
                int worldX = chunk.getMinBlockX() + x;
                int worldZ = chunk.getMinBlockZ() + z;
                if (source.getNoiseBiome(
                        QuartPos.fromBlock(worldX),
                        QuartPos.fromBlock(64),
                        QuartPos.fromBlock(worldZ),
                        sampler
                ).is(BiomeRegistry.MYCELIAL_FOREST)) {
                    int y = context.level().getHeight(Heightmap.Types.WORLD_SURFACE_WG,
                            worldX,
                            worldZ);
                    candidates.add(new BlockPos(worldX, y, worldZ));
                }
            }
        }
        // The candidate with the lowest seeded hash wins, so the same seed and chunk always choose
        // the same cell.
        return candidates.stream()
                .min(Comparator.comparingLong(pos -> mix(seed ^ pos.asLong())))
                .orElse(null);
    }

    /**
     * The first pick is the lowest seeded hash. Each later pick is the unselected chunk whose
     * nearest selected chunk is farthest away, with ties going to the larger hash. Unlike
     * clearings, there is no minimum spacing, so a patch of two chunks yields two huts.
     */
    public static List<ChunkPos> selectHutChunks(Set<ChunkPos> instance, long seed) {
        if (instance.isEmpty()) return List.of();

        List<ChunkPos> selected = new ArrayList<>();
        selected.add(instance.stream()
                .min(Comparator.comparingLong(pos -> mix(seed ^ pos.pack())))
                .orElseThrow());

        // Stops at three, or at the patch size if smaller, so orElseThrow always has a candidate.
        while (selected.size() < Math.min(3, instance.size())) {
            ChunkPos next = instance.stream()
                    .filter(candidate -> !selected.contains(candidate))
                    .max(Comparator.comparingLong((ChunkPos candidate) ->
                                    minimumDistanceSquared(candidate, selected))
                            .thenComparingLong(candidate -> mix(seed ^ candidate.pack())))
                    .orElseThrow();
            selected.add(next);
        }
        return List.copyOf(selected);
    }

    /**
     * Squared distance to the nearest selected chunk. The 0 fallback is never reached from
     * selectHutChunks, because selected already holds the first pick.
     */
    private static long minimumDistanceSquared(ChunkPos candidate, List<ChunkPos> selected) {
        return selected.stream()
                .mapToLong(other -> {
                    long dx = candidate.x() - other.x();
                    long dz = candidate.z() - other.z();
                    return dx * dx + dz * dz;
                })
                .min()
                .orElse(0L);
    }

    /**
     * Three xor-shifts by 33 with two multiplies in between scatter the input bits across the
     * result.
     */
    private static long mix(long value) {
        value ^= value >>> 33;
        value *= -49_064_778_989_728_563L;
        value ^= value >>> 33;
        value *= -4_265_267_296_055_464_877L;
        return value ^ (value >>> 33);
    }

    /**
     * Cache key pairing the world seed with a packed chunk position, so different seeds never
     * share selections.
     */
    private record WorldChunk(long seed, long chunk) {
    }
}
