/*
 * GeckoLib renderer for the Broom entity that supplies a new BroomModel and leaves all drawing to
 * GeoEntityRenderer. The state type stays generic, bounded to states that are both living-entity
 * and GeckoLib states.
 */
package me.melrorix.shrooms.client.renderer.entity.broom;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import me.melrorix.shrooms.common.entity.Broom;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class BroomEntityRenderer<R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<Broom, R> {
    public BroomEntityRenderer(final EntityRendererProvider.Context renderManager) {
        super(renderManager, new BroomModel<>());
    }
}
