// Stand-in for the host class net.minecraft.network.chat.Component, written from the shrooms mod's calls.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    // The plain text: literal text, or the key of a translatable component (no language is loaded),
    // followed by the appended parts.
    String getString();

    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent empty() {
        return new MutableComponent("", null);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
