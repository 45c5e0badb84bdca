package me.melrorix.shrooms.client.tooltip;

import me.melrorix.shrooms.client.layer.spyglass.SporeUnitRenderer;
import me.melrorix.shrooms.common.tooltip.UnitsTooltipComponent;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;

/**
 * Client-side renderer for UnitsTooltipComponent. It draws a translated heading line with one row
 * of unit icons below it.
 */
public final class UnitsClientTooltipComponent implements ClientTooltipComponent {

    // layout (tweak to taste)
    private static final int ICON_SIZE = 16; // how big to render each icon
    private static final int CELL_W = 16;     // width allotted per icon
    private static final int CELL_H = 16;   // height (icon + optional label)

    private final UnitsTooltipComponent data;

    public UnitsClientTooltipComponent(UnitsTooltipComponent data) {
        this.data = data;
    }

    @Override
    public int getHeight(Font font) {
        // one row: ICON + small spacing
        return CELL_H + 10;
    }

    @Override
    public int getWidth(Font font) {
        // width = (number of units * cell width) or a small minimum
        int count = Math.max(1, data.units().size());
        int grid_width = count * CELL_W;
        final var text_size = 100;
        return Math.max(grid_width, text_size);
    }

    private final SporeUnitRenderer renderer = new SporeUnitRenderer();
    @Override
    public void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor gfx) {
        int i = 0;
        for (SporeUnit unit : data.units()) {
            int cx = x + i * CELL_W;          // cell x
            // The centering term is 0 while both sizes are 16. The +10 must match the extra height
            // in getHeight.
            int cy = y + (CELL_H - ICON_SIZE) / 2 + 10; // vertically centered in cell, below the text line

            // draw the icon
            renderer.drawSimpleUnit(gfx, unit, cx, cy);
            i++;
        }
    }

    @Override
    public void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) {
        graphics.text(font, Component.translatable("me.melrorix.shrooms.sporeComposition"), x, y, -1);
    }
}
