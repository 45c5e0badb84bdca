/*
 * Record carrying a list of spore units as a tooltip component, for display in item tooltips.
 */
package me.melrorix.shrooms.common.tooltip;

import java.util.List;

import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record UnitsTooltipComponent(List<SporeUnit> units) implements TooltipComponent {
}
