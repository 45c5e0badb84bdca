// Stand-in for the host class net.minecraft.client.gui.Font, written from the shrooms mod's calls.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHARACTER_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHARACTER_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /**
     * Ignores maxWidth and never wraps, unlike the game's font.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        return List.of(text.getVisualOrderText());
    }

    public enum DisplayMode {
        NORMAL
    }
}
