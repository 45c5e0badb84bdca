// Stand-in for the host class net.minecraft.client.renderer.feature.ModelFeatureRenderer, written from the shrooms mod's calls.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public static class CrumblingOverlay {
    }
}
