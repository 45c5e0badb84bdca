/*
 * Generates the mod's crafting recipes as data-pack files during data generation. The nested
 * Runner is the object registered with the data generator: it waits for the registry lookup,
 * builds a ShroomsRecipeProvider through createRecipeProvider, and lets the base class drive
 * buildRecipes. Inside buildRecipes, each builder chain describes one shaped or shapeless recipe,
 * attaches at least one unlock criterion and ends with save, which hands the recipe to the shared
 * output. Several chains depend on one another's results: sporebounded moss feeds sporadic clips,
 * clips feed the blank modifier and the spyglass lens, and those feed the modifiers, the spyglass
 * and the photophago base.
 */
package me.melrorix.shrooms.data;

import java.util.concurrent.CompletableFuture;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.RecipeRegistry;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.world.item.Items;

/**
 * Recipe content lives entirely in buildRecipes, and the instance is only created per generation
 * run by Runner below.
 */
public class ShroomsRecipeProvider extends RecipeProvider {
    /**
     * Protected so that Runner is the only way in; the base class keeps the registry provider,
     * which the shaped and shapeless helpers use to resolve items, and the output that every save
     * call writes into.
     */
    protected ShroomsRecipeProvider(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    /**
     * Every chain must call unlockedBy at least once before save, because the vanilla builders
     * refuse to build a recipe with no unlock criterion. When a chain lists several criteria,
     * having any one of the items unlocks the recipe book entry. Each save without an explicit id
     * uses the result item's id, so a second recipe for an item already made here needs its own
     * id, as Sporadic Clips does below; otherwise generation fails on the duplicate.
     */
    @Override
    protected void buildRecipes() {
        // This is the only recipe filed under the FOOD recipe-book category; all the others use
        // MISC. Shapeless, so the two ingredients may sit in any two slots of the grid.
        shapeless(RecipeCategory.FOOD, ItemsRegistry.DIMINISHROOM)
                .requires(ItemsRegistry.AMORPHICSHROOM.get())
                .requires(ItemsRegistry.GNOME_BEARD_HAIR.get())
                .unlockedBy("has_amorphicshroom",
                        has(ItemsRegistry.AMORPHICSHROOM.get()))
                .save(this.output);


        // The four modifier recipes share one shape: one blank modifier plus one vanilla item.
        // Only the added item decides which modifier comes out: redstone, lapis block, slime ball
        // or ender pearl. Because one Blank Modifier craft yields 4, a single craft is enough to
        // make one of each modifier.
        shapeless(RecipeCategory.MISC, ItemsRegistry.PUSH_MODIFIER)
                .requires(ItemsRegistry.BLANK_MODIFIER.get())
                .requires(Items.REDSTONE)
                .unlockedBy("has_blank_modifier",
                        has(ItemsRegistry.BLANK_MODIFIER.get()))
                .save(this.output);

        // Needs a lapis block, not lapis lazuli, so this costs nine lapis compared with one
        // redstone dust for the push modifier.
        shapeless(RecipeCategory.MISC, ItemsRegistry.PULL_MODIFIER)
                .requires(ItemsRegistry.BLANK_MODIFIER.get())
                .requires(Items.LAPIS_BLOCK)
                .unlockedBy("has_blank_modifier",
                        has(ItemsRegistry.BLANK_MODIFIER.get()))
                .save(this.output);

        // Slime ball here also appears in the Mycelial Pad, Pickletruffle, Spore Spyglass and
        // Sticky Slimy Stick recipes, so these recipes compete for the same resource.
        shapeless(RecipeCategory.MISC, ItemsRegistry.FILTER_MODIFIER)
                .requires(ItemsRegistry.BLANK_MODIFIER.get())
                .requires(Items.SLIME_BALL)
                .unlockedBy("has_blank_modifier",
                        has(ItemsRegistry.BLANK_MODIFIER.get()))
                .save(this.output);

        // Last of the four; its unlock criterion is the same as the three before it, so all
        // modifier recipes unlock together once a blank modifier is held.
        shapeless(RecipeCategory.MISC, ItemsRegistry.VOID_MODIFIER)
                .requires(ItemsRegistry.BLANK_MODIFIER.get())
                .requires(Items.ENDER_PEARL)
                .unlockedBy("has_blank_modifier",
                        has(ItemsRegistry.BLANK_MODIFIER.get()))
                .save(this.output);

        // Photophago
        shaped(RecipeCategory.MISC, BlockRegistry.PHOTOPHAGO, 1)
                .define('S', Items.SMOOTH_STONE)
                .define('B', ItemsRegistry.PHOTOPHAGO_BASE.get())
                .define('P', BlockRegistry.MYCELIAL_PAD.get())
                .pattern(" P ")
                .pattern("SSS")
                .pattern(" B ")
                .unlockedBy("has_mycelial_pad" , has(BlockRegistry.MYCELIAL_PAD.get()))
                .unlockedBy("has_photophago_base" , has(ItemsRegistry.PHOTOPHAGO_BASE.get()))
                .save(this.output);

        // Photophago Base
        shaped(RecipeCategory.MISC, ItemsRegistry.PHOTOPHAGO_BASE, 1)
                .define('G', Items.GOLD_INGOT)
                .define('Q', Items.QUARTZ)
                .define('P', Items.PRISMARINE_SHARD)
                .define('A', Items.AMETHYST_SHARD)
                .define('L', ItemsRegistry.SPORE_SPYGLASS_LENS.get())
                .pattern("GLG")
                .pattern("QPA")
                .pattern("GLG")
                .unlockedBy("has_spore_spyglass_lens" , has(ItemsRegistry.SPORE_SPYGLASS_LENS.get()))
                .save(this.output);

        // Mycelial Pad
        shapeless(RecipeCategory.MISC, BlockRegistry.MYCELIAL_PAD, 1)
                .requires(Items.GOLD_INGOT)
                .requires(Items.SLIME_BALL)
                .requires(ItemsRegistry.SPOREBOUNDED_MOSS.get())
                .unlockedBy("has_sporebound_moss" , has(ItemsRegistry.SPOREBOUNDED_MOSS.get()))
                .save(this.output);

        // Block of Brain
        shapeless(RecipeCategory.MISC, BlockRegistry.BLOCK_OF_BRAIN, 1)
                .requires(ItemsRegistry.ZOMBIE_BRAIN.get() , 4)
                .unlockedBy("has_zombie_brain" , has(ItemsRegistry.ZOMBIE_BRAIN.get()))
                .save(this.output);

        // Spore Spyglass
        shaped(RecipeCategory.MISC, ItemsRegistry.SPORE_SPYGLASS, 1)
                .define('B', Items.SLIME_BALL)
                .define('S', Items.STRING)
                .define('|', Items.STICK)
                .define('L', ItemsRegistry.SPORE_SPYGLASS_LENS.get())
                .pattern(" L ")
                .pattern("SBS")
                .pattern(" | ")
                .unlockedBy("has_spore_spyglass_lens" , has(ItemsRegistry.SPORE_SPYGLASS_LENS.get()))
                .save(this.output);

        // Wizard Hat
        shaped(RecipeCategory.MISC, ItemsRegistry.WIZARD_HAT, 1)
                .define('B', ItemsRegistry.BUCKLE.get())
                .define('L', Items.LEATHER)
                .pattern(" L ")
                .pattern("LBL")
                .pattern("L L")
                .unlockedBy("has_buckle" , has(ItemsRegistry.BUCKLE.get()))
                .save(this.output);

        // Witchery Hat
        shapeless(RecipeCategory.MISC, ItemsRegistry.WITCHERY_HAT, 1)
                .requires(ItemsRegistry.WIZARD_HAT.get())
                .requires(Items.AMETHYST_SHARD)
                .unlockedBy("has_wizard_hat" , has(ItemsRegistry.WIZARD_HAT.get()))
                .save(this.output);

        // Tiny Robe
        shaped(RecipeCategory.MISC, ItemsRegistry.TINY_ROBE, 1)
                .define('B', ItemsRegistry.BUCKLE.get())
                .define('L', Items.LEATHER)
                .define('R', Items.RABBIT_HIDE)
                .define('S', Items.STRING)
                .pattern("SRS")
                .pattern("LBL")
                .pattern("R R")
                .unlockedBy("has_buckle" , has(ItemsRegistry.BUCKLE.get()))
                .save(this.output);

        // Shapeless and unlocked by a vanilla item, so, unlike most of this list, it can be
        // learned without first obtaining anything from this mod.
        shapeless(RecipeCategory.MISC, ItemsRegistry.BINDING_CONTRACT, 1)
                .requires(Items.PAPER)
                .requires(Items.BLAZE_POWDER)
                .unlockedBy("has_blaze_powder" , has(Items.BLAZE_POWDER))
                .save(this.output);

        // Pickletruffle
        shapeless(RecipeCategory.MISC, ItemsRegistry.PICKLETRUFFLE, 1)
                .requires(Items.SLIME_BALL)
                .requires(Items.CACTUS)
                .requires(Items.RED_MUSHROOM)
                .unlockedBy("has_cactus" , has(Items.CACTUS))
                .save(this.output);

        // Buckle
        shaped(RecipeCategory.MISC, ItemsRegistry.BUCKLE, 1)
                .define('C', Items.COPPER_INGOT)
                .define('G', Items.GOLD_INGOT)
                .pattern("CGC")
                .unlockedBy("has_gold" , has(Items.GOLD_INGOT))
                .unlockedBy("has_copper" , has(Items.COPPER_INGOT))
                .save(this.output);

        // Spore Vessel
        shaped(RecipeCategory.MISC, BlockRegistry.SPORE_VESSEL.get(), 1)
                .define('G', BlockRegistry.HARMIONIC_GLASS.get())
                .define('C', ItemsRegistry.CORK)
                .pattern("GCG")
                .pattern("G G")
                .pattern("GGG")
                .unlockedBy("has_glass" , has(BlockRegistry.HARMIONIC_GLASS.asItem()))
                .unlockedBy("has_cork" , has(ItemsRegistry.CORK.asItem()))
                .save(this.output);

        // Condenser
        shaped(RecipeCategory.MISC, BlockRegistry.CONDENSER.get(), 1)
                .define('F', BlockRegistry.FULCRITO.get())
                .define('G', BlockRegistry.HARMIONIC_GLASS.get())
                .define('B', Items.GLASS_BOTTLE)
                .define('C', Items.COPPER_INGOT)
                .pattern("FGF")
                .pattern(" B ")
                .pattern("C C")
                .unlockedBy("has_fulcrito" , has(BlockRegistry.FULCRITO.get()))
                .save(this.output);

        // Empty Spore Flask
        shaped(RecipeCategory.MISC, ItemsRegistry.EMPTY_SPORE_FLASK.get(), 2)
                .define('G', BlockRegistry.HARMIONIC_GLASS.get())
                .pattern("G G")
                .pattern(" G ")
                .unlockedBy("has_glass" , has(BlockRegistry.HARMIONIC_GLASS.asItem()))
                .save(this.output);

        // Broom
        shaped(RecipeCategory.MISC, ItemsRegistry.BROOM, 1)
                .define('D', Items.DEAD_BUSH)
                .define('|', Items.STICK)
                .define('S', Items.STRING)
                .define('B', ItemsRegistry.BUCKLE.get())
                .define('P', ItemsRegistry.VELVET_PLUME.get())
                .pattern("|  ")
                .pattern("P|S")
                .pattern(" BD")
                .unlockedBy("has_velvet_plume" , has(ItemsRegistry.VELVET_PLUME.get()))
                .save(this.output);

        // Aureatic Staff
        shaped(RecipeCategory.MISC, ItemsRegistry.AUREATIC_STAFF, 1)
                .define('G', Items.GOLD_INGOT)
                .define('A', Items.AMETHYST_SHARD)
                .define('F', ItemsRegistry.FOSSILIZED_MYCELIUM.get())
                .define('C', ItemsRegistry.CROOKED_TWIG.get())
                .pattern(" GA")
                .pattern(" F ")
                .pattern("C  ")
                .unlockedBy("has_fossilized_mycelium" , has(ItemsRegistry.FOSSILIZED_MYCELIUM.get()))
                .unlockedBy("has_crooked_twig" , has(ItemsRegistry.CROOKED_TWIG.get()))
                .save(this.output);

        // Sticky Slimy Stick
        shaped(RecipeCategory.MISC, ItemsRegistry.STICKY_SLIMY_STICK, 1)
                .define('B', ItemsRegistry.BLANK_MODIFIER.get())
                .define('S', Items.SLIME_BALL)
                .define('|', Items.STICK)
                .pattern(" S ")
                .pattern(" B ")
                .pattern(" | ")
                .unlockedBy("has_blank_modifier" , has(ItemsRegistry.BLANK_MODIFIER.get()))
                .save(this.output);

        // Spore Fang
        shaped(RecipeCategory.MISC, ItemsRegistry.SPORE_FANG, 1)
                .define('S', ItemsRegistry.SPORADIC_CLIPS.get())
                .define('|', Items.STICK)
                .pattern("SSS")
                .pattern("S|S")
                .pattern(" | ")
                .unlockedBy("has_sporadic_clips" , has(ItemsRegistry.SPORADIC_CLIPS.get()))
                .save(this.output);

        // Spore Spyglass Lens
        shaped(RecipeCategory.MISC, ItemsRegistry.SPORE_SPYGLASS_LENS, 1)
                .define('B', Items.GLASS_PANE)
                .define('S', Items.STRING)
                .define('C', ItemsRegistry.SPORADIC_CLIPS.get())
                .define('F', ItemsRegistry.FOSSILIZED_MYCELIUM.get())
                .pattern("FCF")
                .pattern("SBS")
                .pattern("CFC")
                .unlockedBy("has_sporadic_clips" , has(ItemsRegistry.SPORADIC_CLIPS.get()))
                .unlockedBy("has_fossilized_mycelium" , has(ItemsRegistry.FOSSILIZED_MYCELIUM.get()))
                .save(this.output);

        // Sporadic Clips
        shaped(RecipeCategory.MISC, ItemsRegistry.SPORADIC_CLIPS, 1)
                .define('B', ItemsRegistry.SPOREBOUNDED_MOSS.get())
                .define('S', Items.STICK)
                .pattern("B ")
                .pattern(" S")
                .unlockedBy("has_sporebound_moss" , has(ItemsRegistry.SPOREBOUNDED_MOSS.get()))
                .save(this.output, RecipeRegistry.SPORADIC_CLIPS);

        // Aureatic Channel
        shaped(RecipeCategory.MISC, BlockRegistry.AUREATIC_CHANNEL.get().asItem(), 8)
                .define('B', ItemsRegistry.BARK.get())
                .define('I', Items.IRON_INGOT)
                .define('G', BlockRegistry.HARMIONIC_GLASS.get().asItem())
                .define('S', ItemsRegistry.SPORADIC_CLIPS.get())
                .pattern("BIB")
                .pattern("SGS")
                .pattern("BIB")
                .unlockedBy("has_spore_spyglass" , has(ItemsRegistry.SPORADIC_CLIPS.get()))
                .unlockedBy("has_harmionic_glass" , has(BlockRegistry.HARMIONIC_GLASS.get().asItem()))
                .save(this.output);

        // Blank Modifier
        shaped(RecipeCategory.MISC, ItemsRegistry.BLANK_MODIFIER.get(), 4)
                .define('I', Items.GOLD_INGOT)
                .define('S', ItemsRegistry.SPORADIC_CLIPS.get())
                .pattern("S  ")
                .pattern(" I ")
                .pattern("  S")
                .unlockedBy("has_spore_spyglass" , has(ItemsRegistry.SPORADIC_CLIPS.get()))
                .unlockedBy("has_harmionic_glass" , has(BlockRegistry.HARMIONIC_GLASS.get().asItem()))
                .save(this.output);

        // Dampf Kokedama
        shapeless(RecipeCategory.MISC, ItemsRegistry.DAMPF_KOKEDAMA.get(), 2)
                .requires(Items.BONE_MEAL)
                .requires(Items.DIRT)
                .requires(Items.STRING)
                .requires(Items.SLIME_BALL)
                .unlockedBy("has_dirt" , has(Items.DIRT))
                .save(this.output);
    }

    /**
     * Data-generation entry point: the generator calls this runner, which completes the lookup
     * future before asking createRecipeProvider for a provider; recipes therefore cannot be built
     * before registries are available.
     */
    public static class Runner extends RecipeProvider.Runner {

        /**
         * The output decides where the generated files are written, and the lookup future supplies
         * the registries that the recipe helpers need.
         */
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
            // The base runner stores both values and later passes the resolved provider, together
            // with its own recipe output, into createRecipeProvider.
            super(output, lookupProvider);
        }

        /**
         * Called by the base runner once per generation run, after the lookup future has
         * completed.
         */
        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider provider, RecipeOutput output) {
            // A new provider for each run, bound to that run's output, so recipes saved in
            // buildRecipes go to the files the runner writes.
            return new ShroomsRecipeProvider(provider, output);
        }

        /**
         * The generator identifies providers by this name in its log output, and it rejects two
         * providers registered under the same name.
         */
        @Override
        public String getName() {
            // Plain label with no effect on the recipe files; changing it only changes how this
            // provider is reported.
            return "shrooms Recipes";
        }
    }
}
