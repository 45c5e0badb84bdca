// Stand-in for the host class net.minecraft.network.chat.CommonComponents, written from the shrooms mod's calls.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.empty();

    private CommonComponents() {
    }
}
