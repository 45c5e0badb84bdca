// Stand-in for the host class net.minecraft.world.item.crafting.ShapedRecipe, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

/**
 * Displays the result only; the game's display adds grid, ingredients and station.
 */
public class ShapedRecipe implements Recipe<RecipeInput> {
    private final List<Optional<Ingredient>> ingredients;
    private final ItemStack result;

    ShapedRecipe(List<Optional<Ingredient>> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    public List<Optional<Ingredient>> getIngredients() {
        return ingredients;
    }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(() -> context -> List.of(result.copy()));
    }
}
