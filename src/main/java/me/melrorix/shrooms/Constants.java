/*
 * Holds the mod id and builds identifiers and typed registry keys in that namespace. Every typed
 * helper goes through prefix, so for example prefixBlock("cap") yields the block key shrooms:cap.
 */
package me.melrorix.shrooms;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Block;

public class Constants {
    public static final String modId = "shrooms";

    public static Identifier prefix(String path) {
        return Identifier.fromNamespaceAndPath(modId, path);
    }

    /**
     * The block, item and recipe variants differ only in the registry they tag the key with.
     */
    public static ResourceKey<Block> prefixBlock(String path) {
        return ResourceKey.create(Registries.BLOCK, prefix(path));
    }

    public static ResourceKey<Item> prefixItem(String path) {
        return ResourceKey.create(Registries.ITEM, prefix(path));
    }

    public static ResourceKey<Recipe<?>> prefixRecipe(String path) {
        return ResourceKey.create(Registries.RECIPE, prefix(path));
    }
}
