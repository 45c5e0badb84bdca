/*
 * GeckoLib model for GeorgeGhoulEntity that returns fixed model and texture identifiers for every
 * render state and no animation identifier. Its texture path is the same one GeorgeGhoulRenderer
 * binds for its zombie-model rendering.
 */
package me.melrorix.shrooms.client.renderer.entity.george;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity;

import net.minecraft.resources.Identifier;

public class GeorgeGhoulModel extends GeoModel<GeorgeGhoulEntity> {
    private final Identifier model = Constants.prefix("george_ghoul");
    private final Identifier texture = Constants.prefix("textures/george_ghoul.png");

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return  model;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return texture;
    }

    @Override
    public Identifier getAnimationResource(GeorgeGhoulEntity animatable) {
        return null;
    }
}
