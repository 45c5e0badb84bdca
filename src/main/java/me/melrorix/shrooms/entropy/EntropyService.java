/*
 * Computes and changes per-chunk entropy on a 0 to 100 scale. Each chunk has a fixed baseline
 * derived from the world seed and the chunk coordinates. It also has a stored delta in a chunk
 * data attachment, which add and dissipate adjust on the server. local is baseline plus delta,
 * clamped. The reduction helpers let items in a player's inventory shrink an amount before a
 * caller adds it.
 */
package me.melrorix.shrooms.entropy;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public final class EntropyService {
    /**
     * Upper bound for both the stored delta and the combined local value.
     */
    public static final int MAX_ENTROPY = 100;

    private EntropyService() {
    }

    public static int baseline(Level level, BlockPos pos) {
        // Non-server levels use seed 0 here, so their baseline can differ from the server's for
        // the same chunk.
        long seed = level instanceof ServerLevel serverLevel ? serverLevel.getSeed() : 0L;
        // Shifting by 4 is floor division by 16, so block x = -1 lands in chunk -1, not chunk 0.
        return baseline(seed, new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
    }

    public static int baseline(long seed, ChunkPos chunkPos) {
        long mixed = seed;
        // Each int coordinate is widened to long before multiplying, and the products are XORed
        // into the seed so neighbouring chunks start from different values.
        mixed ^= chunkPos.x() * 341873128712L;
        mixed ^= chunkPos.z() * 132897987541L;
        mixed = avalanche(mixed);

        // floorMod keeps the result non-negative even when mixed is negative, so regular is 0 to
        // 20.
        int regular = (int) Math.floorMod(mixed, 21L);
        // Bits from 24 up choose the chunk kind. Roll 0 (1 in 100) gives a hotspot of 70 to 90,
        // rolls 1 to 5 (5 in 100) give 35 to 65, and the rest keep the regular 0 to 20.
        int hotspotRoll = (int) Math.floorMod(mixed >>> 24, 100L);
        if (hotspotRoll == 0) {
            return 70 + (int) Math.floorMod(mixed >>> 32, 21L);
        }
        if (hotspotRoll < 6) {
            return 35 + (int) Math.floorMod(mixed >>> 32, 31L);
        }
        return regular;
    }

    public static int local(Level level, BlockPos pos) {
        LevelChunk chunk = level.getChunkAt(pos);
        // The sum is clamped, so baseline 80 plus delta 30 gives 110, which becomes 100.
        return Mth.clamp(baseline(level, pos) + chunk.getData(StorageRegistry.CHUNK_ENTROPY_DELTA), 0, MAX_ENTROPY);
    }

    public static EntropyDensityBand band(Level level, BlockPos pos) {
        return EntropyDensityBand.fromLevel(local(level, pos));
    }

    public static int generatedEntropyReductionPercent(Player player) {
        // WITCHERY_HAT adds 5 percent and GNOMES_ROBE adds 1, so the total is at most 6.
        int reduction = 0;
        if (player.getInventory().contains(new ItemStack(ItemsRegistry.WITCHERY_HAT.get()))) {
            reduction += 5;
        }
        if (player.getInventory().contains(new ItemStack(ItemsRegistry.GNOMES_ROBE.get()))) {
            reduction += 1;
        }

        return Mth.clamp(reduction, 0, MAX_ENTROPY);
    }

    public static int add(Level level, BlockPos pos, int generatedEntropy) {
        // On the client, or for a zero or negative amount, nothing is stored, but the current
        // local value is still returned.
        if (level.isClientSide() || generatedEntropy <= 0) {
            return local(level, pos);
        }

        LevelChunk chunk = level.getChunkAt(pos);
        int currentDelta = chunk.getData(StorageRegistry.CHUNK_ENTROPY_DELTA);
        // The delta itself is capped at 100: a delta of 95 plus 10 stores 100.
        int nextDelta = Mth.clamp(currentDelta + generatedEntropy, 0, MAX_ENTROPY);
        chunk.setData(StorageRegistry.CHUNK_ENTROPY_DELTA, nextDelta);
        return local(level, pos);
    }

    /**
     * Senkt Entropie nicht unter die Grundentropie, sondern mindert nur die akkumulierte Chunk-Belastung.
     */
    public static int dissipate(Level level, BlockPos pos, int dissipatedEntropy) {
        if (level.isClientSide() || dissipatedEntropy <= 0) {
            return local(level, pos);
        }

        LevelChunk chunk = level.getChunkAt(pos);
        int currentDelta = chunk.getData(StorageRegistry.CHUNK_ENTROPY_DELTA);
        // The delta never goes below 0: a delta of 8 with 20 dissipated stores 0.
        int nextDelta = Mth.clamp(currentDelta - dissipatedEntropy, 0, MAX_ENTROPY);
        chunk.setData(StorageRegistry.CHUNK_ENTROPY_DELTA, nextDelta);
        return local(level, pos);
    }

    public static int generatedAfterReduction(int generatedEntropy, Player player) {
        int reduction = generatedEntropyReductionPercent(player);
        // Integer division rounds the reduction down. With 6 percent, 40 loses 240 / 100 = 2 and
        // becomes 38, while 10 loses 60 / 100 = 0 and stays 10.
        return Math.max(0, generatedEntropy - (generatedEntropy * reduction) / 100);
    }

    /**
     * Scrambles the bits with rounds of shift-XOR and multiply, so small coordinate changes spread
     * across the whole 64-bit value.
     */
    private static long avalanche(long value) {
        value ^= value >>> 33;
        value *= 0xff51afd7ed558ccdL;
        value ^= value >>> 33;
        value *= 0xc4ceb9fe1a85ec53L;
        value ^= value >>> 33;
        return value;
    }
}
