/*
 * Draws a border overlay across the whole gui, then a large background texture clipped by the
 * scissor and set to z -1000 through zPos. Dragging pans that background within limits, and
 * selecting does nothing.
 */
package me.melrorix.shrooms.client.screen.codex.chapter;

import me.melrorix.shrooms.client.screen.codex.CodexMyceliumGestureContext;
import me.melrorix.shrooms.client.screen.codex.CodexMyceliumRenderContext;

import net.minecraft.resources.Identifier;

public class PanningBackgroundRenderable implements CodexMyceliumPart {

    boolean hidesOverlays = false;

    private double x = -0.5;
    private double y = -0.5;

    @Override
    public void render(CodexMyceliumRenderContext gui, float deltaTick) {
        drawOverlay(gui);

        gui.enableScissor();
        drawBackground(gui);
        gui.disableScissor();
    }


    @Override
    public void didDrag(CodexMyceliumGestureContext context, double deltaX, double deltaY) {
        // Offsets are clamped to [-1, 0] so that the 2.0 by 2.0 background always covers the 0 to
        // 1 view. For example, x at -0.9 dragged by -0.3 stops at -1.
        this.x = Math.max(-1, Math.min(0, x + deltaX));
        this.y = Math.max(-1, Math.min(0, y + deltaY));
    }

    @Override
    public void didSelect(CodexMyceliumGestureContext gui) {

    }

    private void drawOverlay(CodexMyceliumRenderContext gui) {
        // Drawn before the scissor is enabled, so the border spans the full gui size.
        gui.blit(Identifier.fromNamespaceAndPath("shrooms", "textures/gui/codex_mycelium_borders.png"), 0.0, 0.0, 0, 0, 1.0, 1.0, gui.guiWidth(), gui.guiHeight());
    }

    private void drawBackground(CodexMyceliumRenderContext gui) {
        gui.zPos(-1000);
        gui.blit(Identifier.fromNamespaceAndPath("shrooms", "textures/gui/codex_mycelium_background.png"), x, y, 0, 0, 2.0, 2.0, 3 * 512, 2 * 512);
    }
}
