// Stand-in for the host class net.minecraft.world.item.TooltipFlag, written from the shrooms mod's calls.
package net.minecraft.world.item;

public interface TooltipFlag {
}
