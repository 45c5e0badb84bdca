// Stand-in for the host class net.minecraft.client.renderer.entity.state.LivingEntityRenderState, written from the shrooms mod's calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
