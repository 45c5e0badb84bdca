/*
 * Finds the recipe that produces a given item by scanning every recipe held by the running
 * server's recipe manager. Each recipe's first display is resolved into concrete stacks using a
 * slot-display context built from the level passed to the constructor. The first recipe whose
 * stacks include the item wins, so the result depends on the recipe map's iteration order.
 */
package me.melrorix.shrooms.spore.composition;

import java.util.List;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

public class RecipeHelper {

    private final Level level;

    public RecipeHelper(Level level){
        this.level = level;
    }

    public @Nullable Recipe<?> recipeOf(Item expectedItem) {
        RecipeManager recipeManager = ServerLifecycleHooks.getCurrentServer().getRecipeManager();
        RecipeMap recipeMap = recipeManager.recipeMap();
        ContextMap contextMap = SlotDisplayContext.fromLevel(this.level);

        for (RecipeHolder<?> entry : recipeMap.values()) {
            Recipe<?> recipe = entry.value();
            List<RecipeDisplay> display = recipe.display();

            // Recipes with no display cannot be matched, so they are skipped instead of failing on
            // get(0).
            if (display.isEmpty()) {
                continue;
            }

            List<ItemStack> result = display.get(0).result().resolveForStacks(contextMap);

            if (result.stream().anyMatch(i -> i.is(expectedItem))) {
                return recipe;
            }
        }

        // Null when no recipe's first display yields the item.
        return null;
    }
}
