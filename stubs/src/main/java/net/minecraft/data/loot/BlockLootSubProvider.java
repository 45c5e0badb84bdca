// Stand-in for the host class net.minecraft.data.loot.BlockLootSubProvider, written from the shrooms mod's calls.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public class BlockLootSubProvider implements LootTableSubProvider {
    private final Set<Item> explosionResistant;
    private final FeatureFlagSet enabledFeatures;
    private final HolderLookup.Provider registries;
    private final Map<Block, Drops> tables = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    protected void generate() {
    }

    // Every known block needs a table, under blocks/<block id>.
    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, Object> output) {
        generate();
        for (Block block : getKnownBlocks()) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            Drops drops = tables.get(block);
            if (drops == null) {
                throw new IllegalStateException("Missing loot table for " + id);
            }
            output.accept(ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("loot_table")),
                    Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath())), drops);
        }
    }

    /**
     * This returns no blocks, so unless it is overridden, nothing is emitted or checked.
     * Minecraft's version returns the whole block registry.
     */
    protected Iterable<Block> getKnownBlocks() {
        return List.of();
    }

    protected void dropSelf(Block block) {
        add(block, new Drops(List.of(block)));
    }

    protected void add(Block block, Drops drops) {
        tables.put(block, drops);
    }

    protected void add(Block block, Function<Block, Drops> factory) {
        add(block, factory.apply(block));
    }

    protected Drops noDrop() {
        return new Drops(List.of());
    }

    // Fortune, Silk Touch and explosion decay are the host's loot functions; the plain drop is kept.
    protected Drops createOreDrop(Block block, Item item) {
        return new Drops(List.of(item));
    }

    // Own plain form of a built block loot table: the items it drops.
    public record Drops(List<ItemLike> items) {
    }
}
