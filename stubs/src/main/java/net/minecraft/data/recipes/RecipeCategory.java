// Stand-in for the host class net.minecraft.data.recipes.RecipeCategory, written from the shrooms mod's calls.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    FOOD,
    MISC
}
