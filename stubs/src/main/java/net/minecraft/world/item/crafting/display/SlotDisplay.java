// Stand-in for the host class net.minecraft.world.item.crafting.display.SlotDisplay, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;

public interface SlotDisplay {
    List<ItemStack> resolveForStacks(ContextMap context);
}
