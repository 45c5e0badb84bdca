// Stand-in for the host class net.minecraft.client.renderer.entity.state.ZombieRenderState, written from the shrooms mod's calls.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends LivingEntityRenderState {
    public boolean isAggressive;
    public boolean isConverting;
}
