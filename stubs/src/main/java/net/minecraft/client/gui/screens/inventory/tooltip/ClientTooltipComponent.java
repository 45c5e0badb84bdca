// Stand-in for the host class net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent, written from the shrooms mod's calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;

/**
 * create drops its text and draws nothing, while the game's version measures and draws it.
 */
public interface ClientTooltipComponent {
    static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTooltipComponent() {
        };
    }

    default int getHeight(Font font) {
        return 0;
    }

    default int getWidth(Font font) {
        return 0;
    }

    default void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {
    }

    default void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) {
    }
}
