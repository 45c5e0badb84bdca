// Stand-in for the host class com.geckolib.animatable.GeoBlockEntity, written from the shrooms mod's calls.
package com.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
