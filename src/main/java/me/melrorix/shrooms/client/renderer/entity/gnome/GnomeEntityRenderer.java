/*
 * Binds GnomeEntity to GeckoLib's generic entity renderer and hands it a GnomeModel, which
 * GeckoLib draws the gnome from.
 */
package me.melrorix.shrooms.client.renderer.entity.gnome;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import me.melrorix.shrooms.common.entity.GnomeEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Draws gnomes through GeckoLib with the gnome model.
 */
public class GnomeEntityRenderer<R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<GnomeEntity, R> {
    public GnomeEntityRenderer(final EntityRendererProvider.Context renderManager) {
        // Each renderer instance builds its own GnomeModel, so no model state is shared between
        // renderers.
        super(renderManager, new GnomeModel<>());
    }
}
