// Stand-in for the host class com.geckolib.animatable.GeoEntity, written from the shrooms mod's calls.
package com.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
