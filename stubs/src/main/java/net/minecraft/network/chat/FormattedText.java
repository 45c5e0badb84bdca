// Stand-in for the host class net.minecraft.network.chat.FormattedText, written from the shrooms mod's calls.
package net.minecraft.network.chat;

public interface FormattedText {
}
