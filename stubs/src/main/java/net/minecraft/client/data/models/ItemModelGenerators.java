// Stand-in for the host class net.minecraft.client.data.models.ItemModelGenerators, written from the shrooms mod's calls.
package net.minecraft.client.data.models;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ItemModelGenerators {
    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public ItemModelGenerators(ItemModelOutput itemModelOutput, BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }

    // The flat item's texture sits at the same id as its model, item/<name>.
    public void generateFlatItem(Item item, ModelTemplate template) {
        Identifier location = ModelLocationUtils.getModelLocation(item);
        Identifier model = template.create(location, TextureMapping.layer0(new Material(location)), modelOutput);
        itemModelOutput.accept(item, new CuboidItemModelWrapper.Unbaked(model, Optional.empty(), List.of()));
    }
}
