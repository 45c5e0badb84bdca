// Stand-in for the host class net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState, written from the shrooms mod's calls.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;

public class BlockEntityRenderState {
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;
}
