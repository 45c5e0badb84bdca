/*
 * Draws the photophago base item through GeckoLib, with each renderer building its own
 * PhotophagoBaseModel to find the item's assets.
 */
package me.melrorix.shrooms.client.renderer.item.photophagobase;

import com.geckolib.renderer.GeoItemRenderer;

import me.melrorix.shrooms.common.item.PhotophagoBase;

public class PhotophagoBaseRenderer extends GeoItemRenderer<PhotophagoBase> {

    public PhotophagoBaseRenderer() {
        super(new PhotophagoBaseModel());
    }


}
