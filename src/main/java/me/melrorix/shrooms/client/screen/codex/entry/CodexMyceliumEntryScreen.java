/*
 * Full-screen codex entry view: it draws the book background, registers the entry page for
 * rendering and passes mouse releases to it for page turning.
 */
package me.melrorix.shrooms.client.screen.codex.entry;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.client.screen.codex.CodexMyceliumRenderContext;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.resources.Identifier;

public class CodexMyceliumEntryScreen extends Screen {

    private final CodexMyceliumEntryPage entryPage;
    private final RegistryAccess registry;

    public CodexMyceliumEntryScreen(CodexEntry entry, RegistryAccess registry) {
        super(CommonComponents.EMPTY);
        this.entryPage = new CodexMyceliumEntryPage(entry);
        this.registry = registry;
    }

    @Override
    protected void init() {
        // Registered for rendering only, so the page gets no input from the screen; mouseReleased
        // forwards clicks to it by hand.
        this.addRenderableOnly(this.entryPage);
    }

    /**
     * The render context is built with no discovery progress. The background is dimmed first, then
     * the book texture is stretched over the full GUI width and height.
     */
    public void extractBackground(@Nonnull GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        final var gui = CodexMyceliumRenderContext.from(
                g,
                mouseX, mouseY,
                DiscoveryProgress.noProgress(this.registry),
                this.registry
        );
        extractTransparentBackground(g);
        gui.blit(
                Identifier.fromNamespaceAndPath("shrooms", "textures/gui/book_background.png"),
                0.0, 0.0, 0, 0,
                1.0, 1.0,
                gui.guiWidth(), gui.guiHeight()
        );
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // The casts truncate the fractional mouse coordinates toward zero before the page's hit
        // tests.
        final var mouseX = (int)event.x();
        final var mouseY = (int)event.y();
        this.entryPage.onMouseUp(mouseX, mouseY);
        // Super still runs, so the default release handling follows the page's reaction.
        return super.mouseReleased(event);
    }

}
