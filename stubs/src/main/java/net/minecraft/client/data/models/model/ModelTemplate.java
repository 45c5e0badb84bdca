// Stand-in for the host class net.minecraft.client.data.models.model.ModelTemplate, written from the shrooms mod's calls.
package net.minecraft.client.data.models.model;

import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class ModelTemplate {
    private final Optional<Identifier> model;
    private final Optional<String> suffix;
    private final Set<TextureSlot> requiredSlots;

    public ModelTemplate(Optional<Identifier> model, Optional<String> suffix, TextureSlot... requiredSlots) {
        this.model = model;
        this.suffix = suffix;
        this.requiredSlots = Set.of(requiredSlots);
    }

    /**
     * The required texture slots are never checked here, while the game's template fails when a
     * slot has no texture.
     */
    public Identifier create(Identifier id, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        output.accept(id, new ModelInstance(this, textures));
        return id;
    }

    public Identifier create(Block block, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.blockModel(block, suffix.orElse("")), textures, output);
    }

    public Identifier createWithSuffix(Block block, String suffix, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.blockModel(block, suffix), textures, output);
    }
}
