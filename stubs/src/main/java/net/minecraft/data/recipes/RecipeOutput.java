// Stand-in for the host class net.minecraft.data.recipes.RecipeOutput, written from the shrooms mod's calls.
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

// Receives each saved builder under its recipe id; writing the files is the data generator's work.
public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> id, Object builder);
}
