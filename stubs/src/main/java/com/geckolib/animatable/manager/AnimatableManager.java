// Stand-in for the host class com.geckolib.animatable.manager.AnimatableManager, written from the shrooms mod's calls.
package com.geckolib.animatable.manager;

public class AnimatableManager {
    public static class ControllerRegistrar {
    }
}
