// Stand-in for the host class com.geckolib.renderer.internal.GeckolibItemSpecialRenderer, written from the shrooms mod's calls.
package com.geckolib.renderer.internal;

import net.minecraft.client.renderer.special.SpecialModelRenderer;

public class GeckolibItemSpecialRenderer {
    public record Unbaked() implements SpecialModelRenderer.Unbaked {
    }
}
