// Stand-in for the host class net.minecraft.world.item.crafting.Ingredient, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

/**
 * Only a private constructor: unlike the game's, no static of factory builds one.
 */
public final class Ingredient {
    private final HolderSet<Item> values;
    private final ICustomIngredient customIngredient;

    private Ingredient(HolderSet<Item> values, ICustomIngredient customIngredient) {
        this.values = values;
        this.customIngredient = customIngredient;
    }

    public boolean isCustom() {
        return customIngredient != null;
    }

    public ICustomIngredient getCustomIngredient() {
        return customIngredient;
    }

    public HolderSet<Item> getValues() {
        return values;
    }
}
