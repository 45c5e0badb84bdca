/*
 * Generic entity renderer that adds no drawing of its own: it keeps base EntityRenderer behaviour
 * and hands out a fresh empty BlankRenderState on each request.
 */
package me.melrorix.shrooms.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class RenderBlank<T extends Entity> extends EntityRenderer<T, BlankRenderState> {
    public RenderBlank(final EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    public BlankRenderState createRenderState() {
        return new BlankRenderState();
    }
}
