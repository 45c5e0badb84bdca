// Stand-in for the host class net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner, written from the shrooms mod's calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

public class DefaultTooltipPositioner implements ClientTooltipPositioner {
    public static final ClientTooltipPositioner INSTANCE = new DefaultTooltipPositioner();

    private DefaultTooltipPositioner() {
    }
}
