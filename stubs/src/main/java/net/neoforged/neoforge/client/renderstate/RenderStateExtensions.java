// Stand-in for the host class net.neoforged.neoforge.client.renderstate.RenderStateExtensions, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.renderstate;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public final class RenderStateExtensions {
    private RenderStateExtensions() {
    }

    public static <E extends Entity, S extends EntityRenderState> void onUpdateEntityRenderState(EntityRenderer<E, S> renderer, E entity, S state) {
    }
}
