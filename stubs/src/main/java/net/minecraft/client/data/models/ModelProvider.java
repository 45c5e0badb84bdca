// Stand-in for the host class net.minecraft.client.data.models.ModelProvider, written from the shrooms mod's calls.
package net.minecraft.client.data.models;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModelProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;
    private final Map<Block, BlockModelDefinitionGenerator> blockStates = new LinkedHashMap<>();
    private final Map<Item, ItemModel.Unbaked> itemModels = new LinkedHashMap<>();
    private final Map<Identifier, ModelInstance> models = new LinkedHashMap<>();

    public ModelProvider(PackOutput output, String modId) {
        this.output = output;
        this.modId = modId;
    }

    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
    }

    // Collects the definitions, gives each block item without a model its block's model, then
    // checks that every block and item of the mod has a definition, failing the run otherwise.
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        ItemModelOutput items = (item, model) -> {
            if (itemModels.putIfAbsent(item, model) != null) {
                throw new IllegalStateException("Duplicate item model definition for " + item);
            }
        };
        // Models go in through models::put, so a second model with the same id silently replaces
        // the first, while the game's provider fails on a duplicate model.
        registerModels(new BlockModelGenerators(state -> {
            if (blockStates.putIfAbsent(state.block(), state) != null) {
                throw new IllegalStateException("Duplicate blockstate definition for " + state.block());
            }
        }, items, models::put), new ItemModelGenerators(items, models::put));
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BlockItem blockItem && !itemModels.containsKey(item) && ownId(BuiltInRegistries.ITEM.getKey(item))) {
                Identifier id = BuiltInRegistries.BLOCK.getKey(blockItem.getBlock());
                itemModels.put(item, new CuboidItemModelWrapper.Unbaked(Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()), Optional.empty(), List.of()));
            }
        }
        List<Identifier> missingStates = BuiltInRegistries.BLOCK.stream().filter(block -> !blockStates.containsKey(block))
                .map(BuiltInRegistries.BLOCK::getKey).filter(this::ownId).toList();
        if (!missingStates.isEmpty()) {
            throw new IllegalStateException("Missing blockstate definitions for: " + missingStates);
        }
        List<Identifier> missingItems = BuiltInRegistries.ITEM.stream().filter(item -> !itemModels.containsKey(item))
                .map(BuiltInRegistries.ITEM::getKey).filter(this::ownId).toList();
        if (!missingItems.isEmpty()) {
            throw new IllegalStateException("Missing item model definitions for: " + missingItems);
        }
        // Nothing is written to the pack output or the cache, and the results stay only in the
        // maps returned below, while the game's provider saves them as JSON files.
        return CompletableFuture.completedFuture(null);
    }

    private boolean ownId(Identifier id) {
        return id.getNamespace().equals(modId);
    }

    // What the run built: block state definitions, item model definitions and models by id.
    public Map<Block, BlockModelDefinitionGenerator> blockStates() {
        return blockStates;
    }

    public Map<Item, ItemModel.Unbaked> itemModels() {
        return itemModels;
    }

    public Map<Identifier, ModelInstance> models() {
        return models;
    }

    @Override
    public String getName() {
        return "Model Definitions - " + modId;
    }
}
