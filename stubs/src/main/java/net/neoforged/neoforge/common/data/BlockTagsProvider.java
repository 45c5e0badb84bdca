// Stand-in for the host class net.neoforged.neoforge.common.data.BlockTagsProvider, written from the shrooms mod's calls.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class BlockTagsProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final String modId;
    private final Map<TagKey<Block>, TagAppender<ResourceKey<Block>>> tags = new LinkedHashMap<>();

    public BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.output = output;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected void addTags(HolderLookup.Provider lookupProvider) {
    }

    protected TagAppender<ResourceKey<Block>> tag(TagKey<Block> tag) {
        return tags.computeIfAbsent(tag, t -> new TagAppender<>());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        // This stub only runs addTags once the lookup is ready and writes no files, whereas
        // NeoForge's provider saves each tag as JSON through the given output.
        return lookupProvider.thenAccept(this::addTags);
    }

    // What the run built: each tag's entries.
    public Map<TagKey<Block>, List<ResourceKey<Block>>> tags() {
        Map<TagKey<Block>, List<ResourceKey<Block>>> built = new LinkedHashMap<>();
        tags.forEach((tag, appender) -> built.put(tag, appender.build()));
        return built;
    }

    @Override
    public String getName() {
        return "Block Tags";
    }
}
