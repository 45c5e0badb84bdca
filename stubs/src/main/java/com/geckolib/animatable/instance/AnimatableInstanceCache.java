// Stand-in for the host class com.geckolib.animatable.instance.AnimatableInstanceCache, written from the shrooms mod's calls.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }
}
