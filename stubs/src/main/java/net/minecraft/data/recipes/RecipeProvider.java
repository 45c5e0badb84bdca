// Stand-in for the host class net.minecraft.data.recipes.RecipeProvider, written from the shrooms mod's calls.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

public class RecipeProvider {
    protected final HolderLookup.Provider registries;
    protected final RecipeOutput output;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.output = output;
    }

    protected void buildRecipes() {
    }

    // The unlock trigger itself is the host's advancement machinery.
    protected Criterion<?> has(ItemLike item) {
        return new Criterion<>();
    }

    protected ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    protected ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) {
        return new ShapelessRecipeBuilder(category, result, 1);
    }

    protected ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(category, result, count);
    }

    public abstract static class Runner implements DataProvider {
        private final PackOutput packOutput;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
            this.packOutput = packOutput;
            this.registries = registries;
        }

        private final Map<ResourceKey<Recipe<?>>, Object> recipes = new LinkedHashMap<>();

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);

        // Builds every recipe; two recipes saved under one id fail the run, as in the host.
        @Override
        public CompletableFuture<?> run(CachedOutput output) {
            // Nothing is written to disk and no unlock advancement is built. Minecraft's runner
            // saves each recipe and its advancement as files.
            return registries.thenAccept(lookup -> createRecipeProvider(lookup, (id, builder) -> {
                if (recipes.putIfAbsent(id, builder) != null) {
                    throw new IllegalStateException("Duplicate recipe " + id.identifier());
                }
            }).buildRecipes());
        }

        // What the run built, by recipe id.
        public Map<ResourceKey<Recipe<?>>, Object> recipes() {
            return recipes;
        }

        @Override
        public String getName() {
            return "Recipes";
        }
    }
}
