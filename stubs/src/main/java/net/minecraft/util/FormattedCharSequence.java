// Stand-in for the host class net.minecraft.util.FormattedCharSequence, written from the shrooms mod's calls.
package net.minecraft.util;

// Holds one line of already laid-out text.
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
