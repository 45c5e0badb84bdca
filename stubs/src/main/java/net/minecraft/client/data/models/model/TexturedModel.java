// Stand-in for the host class net.minecraft.client.data.models.model.TexturedModel, written from the shrooms mod's calls.
package net.minecraft.client.data.models.model;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class TexturedModel {
    private static final ModelTemplate CARPET_TEMPLATE = new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("block/carpet")), Optional.empty(), TextureSlot.WOOL);
    public static final Provider CARPET = createDefault(block -> new TextureMapping().put(TextureSlot.WOOL, TextureMapping.blockTexture(block)), CARPET_TEMPLATE);

    private final TextureMapping mapping;
    private final ModelTemplate template;

    private TexturedModel(TextureMapping mapping, ModelTemplate template) {
        this.mapping = mapping;
        this.template = template;
    }

    public static Provider createDefault(Function<Block, TextureMapping> mapping, ModelTemplate template) {
        return block -> new TexturedModel(mapping.apply(block), template);
    }

    public Identifier create(Block block, BiConsumer<Identifier, ModelInstance> output) {
        return template.create(block, mapping, output);
    }

    @FunctionalInterface
    public interface Provider {
        TexturedModel get(Block block);

        default Identifier create(Block block, BiConsumer<Identifier, ModelInstance> output) {
            return get(block).create(block, output);
        }
    }
}
