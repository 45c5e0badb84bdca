// Stand-in for the host class net.minecraft.world.inventory.tooltip.TooltipComponent, written from the shrooms mod's calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
