// Stand-in for the host class net.minecraft.client.renderer.state.level.CameraRenderState, written from the shrooms mod's calls.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos;
    public float yRot;
}
