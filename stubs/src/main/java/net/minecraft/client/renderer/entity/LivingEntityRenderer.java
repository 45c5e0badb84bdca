// Stand-in for the host class net.minecraft.client.renderer.entity.LivingEntityRenderer, written from the shrooms mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/**
 * Adds no living-specific extraction or render layers, while the game's fills rotations and draws
 * feature layers.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends EntityRenderer<T, S> {
    private final M model;
    private final float shadowRadius;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    @Override
    public S createRenderState(T entity, float partialTick) {
        return super.createRenderState(entity, partialTick);
    }

    public abstract Identifier getTextureLocation(S state);
}
