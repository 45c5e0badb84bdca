// Stand-in for the host class com.geckolib.model.DefaultedItemGeoModel, written from the shrooms mod's calls.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import net.minecraft.resources.Identifier;

/**
 * Returns assetPath unchanged everywhere; GeckoLib builds distinct geo, texture and animation
 * paths.
 */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final Identifier assetPath;

    public DefaultedItemGeoModel(Identifier assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return assetPath;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return assetPath;
    }

    @Override
    public Identifier getAnimationResource(T animatable) {
        return assetPath;
    }
}
