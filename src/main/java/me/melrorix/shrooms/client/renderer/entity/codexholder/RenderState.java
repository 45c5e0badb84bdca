/*
 * Per-frame state for the codex holder renderer. level and position are filled by
 * extractRenderState, and item is a single ItemStackRenderState made with the state and refilled
 * on each extraction.
 */
package me.melrorix.shrooms.client.renderer.entity.codexholder;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

class RenderState extends EntityRenderState {
    Level level;
    Vec3 position;
    final ItemStackRenderState item;
    RenderState() {
        this.item = new ItemStackRenderState();
    }

    Vec3 position() { return position; }

    Level level() {
        return level;
    }
}
