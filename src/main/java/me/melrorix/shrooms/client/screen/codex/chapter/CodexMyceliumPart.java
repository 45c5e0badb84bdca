/*
 * Contract for one layer of the mycelium codex screen: each layer draws itself every frame and
 * reacts to drag and select gestures, while handling scroll is optional and does nothing by
 * default.
 */
package me.melrorix.shrooms.client.screen.codex.chapter;

import me.melrorix.shrooms.client.screen.codex.CodexMyceliumGestureContext;
import me.melrorix.shrooms.client.screen.codex.CodexMyceliumRenderContext;

public interface CodexMyceliumPart {
    void render(CodexMyceliumRenderContext gui, float deltaTick);

    void didDrag(CodexMyceliumGestureContext context, double deltaX, double deltaY);

    default void didScroll(CodexMyceliumGestureContext context, double scrollY) {

    }

    void didSelect(CodexMyceliumGestureContext context);
}
