// Stand-in for the host class net.minecraft.world.item.component.TooltipDisplay, written from the shrooms mod's calls.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
    private TooltipDisplay() {
    }
}
