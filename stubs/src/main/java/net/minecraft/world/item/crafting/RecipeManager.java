// Stand-in for the host class net.minecraft.world.item.crafting.RecipeManager, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting;

import java.util.List;

public class RecipeManager {
    private final RecipeMap recipes = new RecipeMap(List.of());

    public RecipeMap recipeMap() {
        return recipes;
    }
}
