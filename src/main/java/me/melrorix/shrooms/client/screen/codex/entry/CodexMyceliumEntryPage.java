/*
 * Shows one page of a codex entry at a time; the page index lives in a RenderArrow sized to the
 * entry's page count, and the owning screen forwards mouse releases so the arrow can turn pages.
 */
package me.melrorix.shrooms.client.screen.codex.entry;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.codex.CodexEntry;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;

class CodexMyceliumEntryPage implements Renderable {
    private final CodexEntry entry;
    private final RenderArrow renderArrow;
    
    public CodexMyceliumEntryPage(CodexEntry entry) {
        this.entry = entry;
        this.renderArrow = new RenderArrow(BookPage.of(entry).size());
    }

    public void extractRenderState(@Nonnull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // An entry with no pages draws nothing, arrows included.
        if(BookPage.of(entry).isEmpty()) {
            return;
        }
        BookPage openedPage = BookPage.of(entry).get(this.renderArrow.getCurrentPage());
        openedPage.render(graphics);
        // Hover runs after drawing so tooltips are painted over the page.
        openedPage.renderHover(graphics, mouseX, mouseY);
        this.renderArrow.renderArrow(graphics, this.entry, mouseX, mouseY);
    }

    public void onMouseUp(int mouseX, int mouseY) {
        this.renderArrow.onMouseUp(mouseX, mouseY);
    }
}
