// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRendererProvider, written from the shrooms mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

/**
 * bakeLayer returns null for an unknown layer and hands out the same part on every call, while the
 * game throws and bakes a fresh part.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final ItemModelResolver itemModelResolver;
        private final Map<ModelLayerLocation, ModelPart> layers;

        public Context(ItemModelResolver itemModelResolver, Map<ModelLayerLocation, ModelPart> layers) {
            this.itemModelResolver = itemModelResolver;
            this.layers = layers;
        }

        public ItemModelResolver getItemModelResolver() {
            return itemModelResolver;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return layers.get(location);
        }
    }
}
