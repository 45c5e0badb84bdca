/*
 * Generates the mod's block loot tables through one block sub-provider that runs under the BLOCK
 * loot context. The sub-provider treats every block in BlockRegistry.BLOCKS as known, and generate
 * gives each one a table: most drop themselves, the two knowledge digester blocks drop nothing,
 * and the fossilized crust drops an item the way an ore does.
 */
package me.melrorix.shrooms.data;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public class LootTable extends LootTableProvider {
    public LootTable(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // No tables are listed as required, so only what the sub-provider produces is written.
        super(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(BlockSubProvider::new, LootContextParamSets.BLOCK)
        ), lookupProvider);
    }

    private static class BlockSubProvider extends BlockLootSubProvider {
        BlockSubProvider(HolderLookup.Provider lookupProvider) {
            // The empty set means no item is exempt from explosion decay.
            super(Set.of(), FeatureFlags.DEFAULT_FLAGS, lookupProvider);
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // Every registered block counts as known. The base class fails generation when a known
            // block that has a loot table gets no entry in generate, so each new block in
            // BlockRegistry needs a line below.
            return BlockRegistry.BLOCKS.getEntries().stream().map(e -> (Block) e.value()).toList();
        }

        @Override
        protected void generate() {
            this.dropSelf(BlockRegistry.SPORE_VESSEL.get());
            this.dropSelf(BlockRegistry.HARMIONIC_GLASS.get());
            this.dropSelf(BlockRegistry.HYPHAE_RUNE.get());
            this.dropSelf(BlockRegistry.MAGIC_CAULDRON.get());
            this.dropSelf(BlockRegistry.RESEARCH_TABLE.get());
            this.dropSelf(BlockRegistry.KETTLE.get());
            this.dropSelf(BlockRegistry.AUREATIC_CHANNEL.get());
            this.dropSelf(BlockRegistry.AUREALIS_VEIL.get());
            this.dropSelf(BlockRegistry.PHOTOPHAGO.get());
            this.dropSelf(BlockRegistry.MYCELIAL_PAD.get());
            this.dropSelf(BlockRegistry.LOVE_SPRINKLER.get());
            this.dropSelf(BlockRegistry.GNOME_HUT.get());
            this.dropSelf(BlockRegistry.MYCELIAL_LOG.get());
            this.dropSelf(BlockRegistry.MYCELIAL_CAP.get());
            this.dropSelf(BlockRegistry.BLOCK_OF_BRAIN.get());
            this.dropSelf(BlockRegistry.FULCRITO.get());

            // These are given an empty table rather than left out, which keeps the known-block
            // check satisfied.
            this.add(BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get(), noDrop());
            this.add(BlockRegistry.KNOWLEDGE_DIGESTER_PART.get(), noDrop());
            // createOreDrop drops the given item instead of the block, with Fortune raising the
            // count, and drops the block itself when mined with Silk Touch.
            this.add(BlockRegistry.FOSSILIZED_MYCELIUM_CRUST.get(), (block) -> this.createOreDrop(block, ItemsRegistry.FOSSILIZED_MYCELIUM.get()));
        }
    }
}
