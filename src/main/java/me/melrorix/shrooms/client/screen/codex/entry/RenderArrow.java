/*
 * Draws next-page and previous-page arrows at the bottom corners of the screen and turns clicks on
 * them into a page counter. onMouseUp only latches a click. The next renderArrow call tests the
 * latch against the arrow under the mouse, moves currentPage by one and clears the latch, so
 * paging happens while drawing and callers read the result through getCurrentPage.
 */
package me.melrorix.shrooms.client.screen.codex.entry;

import me.melrorix.shrooms.codex.CodexEntry;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

class RenderArrow {
    static final Identifier NEXT_PAGE_HOVER_ICON = Identifier
	.fromNamespaceAndPath("shrooms", "textures/gui/codex/next_page_arrow.png");
    static final Identifier RUNE_ICON = Identifier
	.fromNamespaceAndPath("shrooms", "textures/block/hyphae_rune.png");
    static final Identifier NEXT_PAGE_ICON = Identifier
	.fromNamespaceAndPath("shrooms", "textures/gui/codex/next_page_arrow.png");
    static final Identifier PREVIOUS_PAGE_ICON = Identifier
	.fromNamespaceAndPath("shrooms", "textures/gui/codex/previous_page_arrow.png");
    static final Identifier PREVIOUS_PAGE_HOVER_ICON = Identifier
	.fromNamespaceAndPath("shrooms", "textures/gui/codex/previous_page_arrow.png");
    private final int pageCount;

    public RenderArrow(int pageCount) {
	this.pageCount = pageCount;
    }

    record Arrow(int x, int y, Identifier icon, Identifier hoverIcon) {
	/**
	 * The hit box is inclusive at both ends, so it spans 21 pixels each way from the arrow's
	 * corner.
	 */
	public boolean contains(int mouseX, int mouseY) {
	    return mouseX >= x && mouseX <= x + 20 && mouseY >= y && mouseY <= y + 20;
	}

	public void renderHover(GuiGraphicsExtractor graphics) {
	    render(graphics, hoverIcon);
	}

	public void render(GuiGraphicsExtractor graphics) {
	    render(graphics, icon);
	}

	private void render(GuiGraphicsExtractor graphics, Identifier icon) {
	    var width = 16;
	    var height = 16;
	    // Draws the whole 16 by 16 texture at 1:1 with its top-left corner at (x, y).
	    graphics.blit(RenderPipelines.GUI_TEXTURED, icon, x, y, 0, 0, width, height, width, height);
	}
    }

    public void renderArrow(GuiGraphicsExtractor graphics, CodexEntry entry, int mouseX, int mouseY) {
	// Both arrows sit 30 pixels above the bottom edge; the next arrow is 30 pixels in from the
	// right, the previous one 10 from the left.
	var y = graphics.guiHeight() - 30;
	var nextPageArrow = new Arrow(graphics.guiWidth() - 30, y, NEXT_PAGE_ICON, NEXT_PAGE_HOVER_ICON);
	var previousPageArrow = new Arrow(10, y, PREVIOUS_PAGE_ICON, PREVIOUS_PAGE_HOVER_ICON);
	// With pageCount 3, page 0 shows only next, page 1 shows both and page 2 shows only previous;
	// a pageCount of 0 or 1 shows neither.
	if (hasNextPage()) {
	    if (nextPageArrow.contains(mouseX, mouseY)) {
		if (didClick && hasNextPage())
		    currentPage++;
		nextPageArrow.renderHover(graphics);
	    } else {
		nextPageArrow.render(graphics);
	    }
	}
	if (hasPreviousPage()) {
	    if (previousPageArrow.contains(mouseX, mouseY)) {
		if (didClick && hasPreviousPage())
		    currentPage--;
		previousPageArrow.renderHover(graphics);
	    } else {
		previousPageArrow.render(graphics);
	    }
	}
	// The latch is cleared even when the click hit no arrow, so a click never carries over to a
	// later frame.
	didClick = false;
    }

    private boolean didClick = false;

    public void onMouseUp(int mouseX, int mouseY) {
	didClick = true;
    }

    private int currentPage = 0;

    public int getCurrentPage() {
	return currentPage;
    }

    private boolean hasPreviousPage() {
	if (pageCount > 1 && currentPage > 0)
	    return true;
	return false;
    }

    private boolean hasNextPage() {
	if (pageCount > 1 && currentPage < pageCount - 1)
	    return true;
	return false;
    }
}
