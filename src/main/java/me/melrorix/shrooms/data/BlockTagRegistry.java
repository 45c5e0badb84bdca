/*
 * Generates the mod's block tag data. It places mod blocks into vanilla mining-tool, tool-tier,
 * log and leaves tags, and fills a mod-defined tag with three vanilla blocks. Repeated tag(...)
 * calls on the same tag feed the same builder, so MINEABLE_WITH_PICKAXE and NEEDS_IRON_TOOL each
 * end up with both the cauldron and the crust.
 */
package me.melrorix.shrooms.data;

import java.util.concurrent.CompletableFuture;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.data.BlockTagsProvider;

public class BlockTagRegistry extends BlockTagsProvider {
    public BlockTagRegistry(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // The string is the mod id this provider generates data for.
        super(output, lookupProvider, "shrooms");
    }

    @Override
    protected void addTags(HolderLookup.Provider lookupProvider) {
        this.tag(BlockTags.MINEABLE_WITH_PICKAXE).add(BlockRegistry.MAGIC_CAULDRON.getKey());
        // Makes iron the lowest tool tier treated as correct for the cauldron; the crust below
        // gets the same rule.
        this.tag(BlockTags.NEEDS_IRON_TOOL).add(BlockRegistry.MAGIC_CAULDRON.getKey());

        this.tag(BlockTags.MINEABLE_WITH_AXE).add(BlockRegistry.MYCELIAL_LOG.getKey());
        this.tag(BlockTags.LOGS).add(BlockRegistry.MYCELIAL_LOG.getKey());
        this.tag(BlockTags.LEAVES).add(BlockRegistry.MYCELIAL_CAP.getKey());

        this.tag(BlockTags.MINEABLE_WITH_PICKAXE).add(BlockRegistry.FOSSILIZED_MYCELIUM_CRUST.getKey());
        this.tag(BlockTags.NEEDS_IRON_TOOL).add(BlockRegistry.FOSSILIZED_MYCELIUM_CRUST.getKey());
        // Fulcrito's properties are copied from sand, which the shovel digs.
        this.tag(BlockTags.MINEABLE_WITH_SHOVEL).add(BlockRegistry.FULCRITO.getKey());

        // Vanilla blocks are not in BlockRegistry, so each key comes from the block's built-in
        // registry holder.
        this.tag(BlockRegistry.KNOWLEDGE_DIGESTER_SLIMES).add(
                Blocks.SLIME_BLOCK.builtInRegistryHolder().key(),
                Blocks.HONEY_BLOCK.builtInRegistryHolder().key(),
                Blocks.MAGMA_BLOCK.builtInRegistryHolder().key()
        );
    }
}
