/*
 * Hosts the codex. init wraps a book part and a panning background part in bridges, and each mouse
 * event becomes a gesture context carrying pointer fractions, discovery progress and registry
 * access. Drags and scrolls reach both parts, book first; only a left-button release reaches the
 * book, as a selection.
 */
package me.melrorix.shrooms.client.screen.codex;

import me.melrorix.shrooms.client.screen.codex.chapter.BookRenderable;
import me.melrorix.shrooms.client.screen.codex.chapter.PanningBackgroundRenderable;
import me.melrorix.shrooms.codex.DiscoveryProgress;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.CommonComponents;

import org.lwjgl.glfw.GLFW;

public class CodexMyceliumScreen extends Screen {
    public final DiscoveryProgress player;
    private CodexMyceliumBridge bookRenderable;
    private CodexMyceliumBridge backgroundRenderable;
    public final RegistryAccess entryRegistry;

    public CodexMyceliumScreen(DiscoveryProgress player, boolean isEditable, RegistryAccess entryRegistry) {
        super(CommonComponents.EMPTY);
        this.player = player;
        this.entryRegistry = entryRegistry;
    }

    /**
     * Runs again when the window is resized, so each call builds new parts and any state they hold
     * starts over.
     */
    @Override
    protected void init() {
        // The background is added first so the book is drawn on top of it.
        this.bookRenderable = CodexMyceliumBridge.of(this, new BookRenderable());
        this.backgroundRenderable = CodexMyceliumBridge.of(this, new PanningBackgroundRenderable());

        this.addRenderableOnly(backgroundRenderable);

        this.addRenderableOnly(bookRenderable);

    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dX, double dY) {
        var gesture = CodexMyceliumGestureContext.dragGestureContext(this.width, this.height, event.x(), event.y(), this.player, this.entryRegistry);
        this.bookRenderable.didDrag(gesture, dX, dY);
        this.backgroundRenderable.didDrag(gesture, dX, dY);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        var gesture = CodexMyceliumGestureContext.tapGestureContext(this.width, this.height, mouseX, mouseY, this.player, this.entryRegistry);
        this.bookRenderable.didScroll(gesture, scrollY);
        this.backgroundRenderable.didScroll(gesture, scrollY);
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return false;
        }
        var gesture = CodexMyceliumGestureContext.tapGestureContext(this.width, this.height, event.x(), event.y(), this.player, this.entryRegistry);
        this.bookRenderable.didSelect(gesture);

        return true;
    }


}
