// Stand-in for the host class com.geckolib.animatable.GeoItem, written from the shrooms mod's calls.
package com.geckolib.animatable;

import com.geckolib.animatable.client.GeoRenderProvider;
import java.util.function.Consumer;

public interface GeoItem extends GeoAnimatable {
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
