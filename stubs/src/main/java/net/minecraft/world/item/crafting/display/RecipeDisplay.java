// Stand-in for the host class net.minecraft.world.item.crafting.display.RecipeDisplay, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
}
