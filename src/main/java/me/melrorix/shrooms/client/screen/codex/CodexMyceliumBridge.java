/*
 * Sits between the codex screen and one part, which it both registers for drawing and feeds with
 * input. Each frame it builds a new render context from the mouse position and the screen's
 * discovery progress and registry. Gestures from the screen are forwarded unchanged except for
 * drag deltas.
 */
package me.melrorix.shrooms.client.screen.codex;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.client.screen.codex.chapter.CodexMyceliumPart;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;

// Adapts a CodexMyceliumPart to a Renderable, passing it the screen's state and
// normalizing drag deltas to the screen size.
class CodexMyceliumBridge implements Renderable {
    private final CodexMyceliumScreen screen;
    private final CodexMyceliumPart part;

    private CodexMyceliumBridge(CodexMyceliumScreen screen, CodexMyceliumPart backgroundRenderable) {
        this.part = backgroundRenderable;
        this.screen = screen;
    }

    @Override
    public void extractRenderState(@Nonnull GuiGraphicsExtractor gui, int mouseX, int mouseY, float partialTick) {
        CodexMyceliumRenderContext context = CodexMyceliumRenderContext
            .from(gui, mouseX, mouseY, screen.player, screen.entryRegistry);
        this.part.render(context, partialTick);
    }

    void didDrag(CodexMyceliumGestureContext context, double deltaX, double deltaY) {
        // Deltas arrive in pixels and leave as screen fractions, using the screen size at call
        // time: a 40-pixel drag on an 800-wide screen reaches the part as 0.05.
        part.didDrag(context, deltaX / this.screen.width, deltaY / this.screen.height);
    }

    void didScroll(CodexMyceliumGestureContext context, double scrollY) {
        this.part.didScroll(context, scrollY);
    }

    public static CodexMyceliumBridge of(CodexMyceliumScreen codexMyceliumScreen, CodexMyceliumPart backgroundRenderable) {
        return new CodexMyceliumBridge(codexMyceliumScreen, backgroundRenderable);
    }

    public void didSelect(CodexMyceliumGestureContext gesture) {
        this.part.didSelect(gesture);
    }
}
