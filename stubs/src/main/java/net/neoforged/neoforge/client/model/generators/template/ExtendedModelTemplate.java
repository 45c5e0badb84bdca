// Stand-in for the host class net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplate, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.Map;
import java.util.Optional;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.world.item.ItemDisplayContext;

public class ExtendedModelTemplate extends ModelTemplate {
    private final CustomLoaderBuilder customLoader;
    private final Map<ItemDisplayContext, ExtendedModelTemplateBuilder.TransformVecBuilder> transforms;

    ExtendedModelTemplate(CustomLoaderBuilder customLoader, Map<ItemDisplayContext, ExtendedModelTemplateBuilder.TransformVecBuilder> transforms, TextureSlot... requiredSlots) {
        // The parent and suffix are always empty in this stub, whereas NeoForge's template builder
        // can set both.
        super(Optional.empty(), Optional.empty(), requiredSlots);
        this.customLoader = customLoader;
        this.transforms = transforms;
    }
}
