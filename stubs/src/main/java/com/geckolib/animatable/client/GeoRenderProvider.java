// Stand-in for the host class com.geckolib.animatable.client.GeoRenderProvider, written from the shrooms mod's calls.
package com.geckolib.animatable.client;

import com.geckolib.renderer.GeoItemRenderer;

public interface GeoRenderProvider {
    GeoItemRenderer<?> getGeoItemRenderer();
}
