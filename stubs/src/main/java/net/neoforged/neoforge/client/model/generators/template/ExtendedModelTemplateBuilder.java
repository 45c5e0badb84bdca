// Stand-in for the host class net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.world.item.ItemDisplayContext;

public class ExtendedModelTemplateBuilder {
    private final List<TextureSlot> requiredSlots = new ArrayList<>();
    private final Map<ItemDisplayContext, TransformVecBuilder> transforms = new EnumMap<>(ItemDisplayContext.class);
    private CustomLoaderBuilder customLoader;

    public static ExtendedModelTemplateBuilder builder() {
        return new ExtendedModelTemplateBuilder();
    }

    public ExtendedModelTemplateBuilder transform(ItemDisplayContext context, UnaryOperator<TransformVecBuilder> action) {
        transforms.put(context, action.apply(transforms.getOrDefault(context, new TransformVecBuilder())));
        return this;
    }

    public <L extends CustomLoaderBuilder> ExtendedModelTemplateBuilder customLoader(Supplier<L> loaderFactory, Consumer<L> loaderSetup) {
        L loader = loaderFactory.get();
        loaderSetup.accept(loader);
        this.customLoader = loader;
        return this;
    }

    public ExtendedModelTemplateBuilder requiredTextureSlot(TextureSlot slot) {
        requiredSlots.add(slot);
        return this;
    }

    public ExtendedModelTemplate build() {
        return new ExtendedModelTemplate(customLoader, Map.copyOf(transforms), requiredSlots.toArray(new TextureSlot[0]));
    }

    /**
     * This stub holds only a uniform scale, defaulting to 1, whereas NeoForge's builder also takes
     * rotation and translation.
     */
    public static class TransformVecBuilder {
        private float scaleX = 1.0F;
        private float scaleY = 1.0F;
        private float scaleZ = 1.0F;

        public TransformVecBuilder scale(float scale) {
            this.scaleX = scale;
            this.scaleY = scale;
            this.scaleZ = scale;
            return this;
        }
    }
}
