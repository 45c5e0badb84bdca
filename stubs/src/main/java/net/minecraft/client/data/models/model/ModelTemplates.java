// Stand-in for the host class net.minecraft.client.data.models.model.ModelTemplates, written from the shrooms mod's calls.
package net.minecraft.client.data.models.model;

import java.util.Optional;
import net.minecraft.resources.Identifier;

public class ModelTemplates {
    public static final ModelTemplate FLAT_ITEM = new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("item/generated")), Optional.empty(), TextureSlot.LAYER0);
    public static final ModelTemplate CUBE_ALL = new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("block/cube_all")), Optional.empty(), TextureSlot.ALL);
    public static final ModelTemplate CUBE_COLUMN = new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("block/cube_column")), Optional.empty(), TextureSlot.END, TextureSlot.SIDE);
    public static final ModelTemplate SLAB_BOTTOM = new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("block/slab")), Optional.empty(), TextureSlot.BOTTOM, TextureSlot.TOP, TextureSlot.SIDE);
    public static final ModelTemplate SLAB_TOP = new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("block/slab_top")), Optional.of("_top"), TextureSlot.BOTTOM, TextureSlot.TOP, TextureSlot.SIDE);
}
