// Stand-in for the host class net.minecraft.client.renderer.state.level.LevelRenderState, written from the shrooms mod's calls.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
