// Stand-in for the host class net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner, written from the shrooms mod's calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {
}
