// Stand-in for the host class net.minecraft.client.renderer.state.GameRenderState, written from the shrooms mod's calls.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class GameRenderState {
    public final LevelRenderState levelRenderState = new LevelRenderState();
}
