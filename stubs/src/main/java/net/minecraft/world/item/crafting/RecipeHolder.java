// Stand-in for the host class net.minecraft.world.item.crafting.RecipeHolder, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
}
