// Stand-in for the host class net.minecraft.world.level.chunk.LevelChunk, written from the shrooms mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public class LevelChunk extends AttachmentHolder {
    private final Level level;
    private final ChunkPos pos;
    private BiomeSource biomeSource;
    private Climate.Sampler sampler;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public void fillBiomesFromNoise(BiomeSource source, Climate.Sampler sampler) {
        this.biomeSource = source;
        this.sampler = sampler;
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        // A chunk whose biomes were never filled has no biome data; generation is the host's work.
        return biomeSource == null ? null : biomeSource.getNoiseBiome(quartX, quartY, quartZ, sampler);
    }
}
