/*
 * Holds the resource key for the sporadic clips recipe, built with the mod's recipe-prefix helper.
 */
package me.melrorix.shrooms.common.registry;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

public class RecipeRegistry {
	public static final ResourceKey<Recipe<?>> SPORADIC_CLIPS = Constants.prefixRecipe("sporadic_clips");
}
