// Stand-in for the host class net.minecraft.world.item.crafting.RecipeInput, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
