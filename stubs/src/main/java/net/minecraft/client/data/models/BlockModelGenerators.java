// Stand-in for the host class net.minecraft.client.data.models.BlockModelGenerators, written from the shrooms mod's calls.
package net.minecraft.client.data.models;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TexturedModel;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockModelGenerators {
    public final Consumer<BlockModelDefinitionGenerator> blockStateOutput;
    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public BlockModelGenerators(Consumer<BlockModelDefinitionGenerator> blockStateOutput, ItemModelOutput itemModelOutput, BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.blockStateOutput = blockStateOutput;
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }

    public static MultiVariant variant(Variant variant) {
        return new MultiVariant(List.of(variant));
    }

    public static MultiVariant plainVariant(Identifier model) {
        return variant(new Variant(model));
    }

    public static BlockModelDefinitionGenerator createSimpleBlock(Block block, MultiVariant variant) {
        return MultiVariantGenerator.dispatch(block, variant);
    }

    /**
     * The state keys are plain strings that are never checked against the block's properties,
     * while the game's generator dispatches on the block's actual state properties.
     */
    public static BlockModelDefinitionGenerator createSlab(Block block, MultiVariant bottom, MultiVariant top, MultiVariant full) {
        return new StateVariants(block, Map.of("type=bottom", bottom, "type=top", top, "type=double", full));
    }

    public void createTrivialCube(Block block) {
        Identifier model = ModelTemplates.CUBE_ALL.create(block, TextureMapping.cube(block), modelOutput);
        blockStateOutput.accept(createSimpleBlock(block, plainVariant(model)));
    }

    // Turning the model for each axis is left to the variant's rotation, which is drawing work.
    public void createAxisAlignedPillarBlock(Block block, TexturedModel.Provider provider) {
        MultiVariant model = plainVariant(provider.create(block, modelOutput));
        blockStateOutput.accept(new StateVariants(block, Map.of("axis=x", model, "axis=y", model, "axis=z", model)));
    }

    public void registerSimpleItemModel(Block block, Identifier model) {
        itemModelOutput.accept(block.asItem(), new CuboidItemModelWrapper.Unbaked(model, Optional.empty(), List.of()));
    }

    private record StateVariants(Block block, Map<String, MultiVariant> variants) implements BlockModelDefinitionGenerator {
    }
}
