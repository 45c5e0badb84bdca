// Stand-in for the host class net.minecraft.world.item.crafting.RecipeMap, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public class RecipeMap {
    private final List<RecipeHolder<?>> recipes;

    RecipeMap(List<RecipeHolder<?>> recipes) {
        this.recipes = recipes;
    }

    public Collection<RecipeHolder<?>> values() {
        return recipes;
    }
}
