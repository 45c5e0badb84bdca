// Stand-in for the host class net.minecraft.world.item.crafting.Recipe, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplay;

public interface Recipe<T extends RecipeInput> {
    List<RecipeDisplay> display();
}
