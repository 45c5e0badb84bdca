/*
 * Lists registry items that still lack a non-empty composition in a four-column grid, shows a
 * progress count, and draws the shaped-recipe ingredients of the first listed item. The list is
 * rebuilt from the registry and filtered through the shared EditState on every render, so an item
 * disappears as soon as it gets a composition. Tab raises selectedIndex, which skips that many
 * entries of the sorted list, and sends the new first item to onItemChanged.
 */
package me.melrorix.shrooms.client.screen.codex.admin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import me.melrorix.shrooms.spore.composition.Pair;
import me.melrorix.shrooms.spore.composition.RecipeHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

class ItemGrid {
    /**
     * Number of leading entries dropped from the sorted, filtered list; it only grows.
     */
    private int selectedIndex = 0;
    private Set<Character> currentInputs = new HashSet<>();
    public Consumer<Item> onItemChanged;
    private final EditState result;

    public ItemGrid(EditState result) {
        this.result = result;
    }

    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        renderItemsGrid(graphics,mouseX,mouseY);
        drawCraftingMechanic(graphics);
    }

    private void renderItemsGrid(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {

        // For example, with a GUI width of 480 the grid starts at x 360, and index 5 (column 1,
        // row 1) lands at (380, 30) with a 20-pixel step.
        int xOrigin = 3 * graphics.guiWidth() / 4;
        int yOrigin = 10;


        List<Map.Entry<ResourceKey<Item>, Item>> items = getUnregisteredItems();

        int totalCount = BuiltInRegistries.ITEM.entrySet().size();
        // Everything missing from the listed entries counts as done, including entries skipped
        // with Tab.
        int done = totalCount - items.size();
        graphics.text(Minecraft.getInstance().font
                , "PROGRESS:   \t" + done + " / " + totalCount
                , graphics.guiWidth() / 4, yOrigin, -1);



        int cols = 4;
        int tileSize = 16;
        int padding = 4;

        for (int i = 0; i < items.size(); i++) {
            int col = i % cols;
            int row = i / cols;

            int x = xOrigin + col * (tileSize + padding);
            int y = yOrigin + row * (tileSize + padding);
            Map.Entry<ResourceKey<Item>, Item> item = items.get(i);
            int backgroundColor =
                    result.hasComposition(item.getKey())
                    ?  0xFF32_EB_97
                    :  0xFF20_20_20;

            graphics.item(new ItemStack(item.getValue()), x, y, backgroundColor);
        }
    }

    /**
     * Returns the entry alone, so the flatMap in getUnregisteredItems leaves the list unchanged.
     */
    private Stream<Map.Entry<ResourceKey<Item>, Item>> expand(Map.Entry<ResourceKey<Item>, Item> entry) {
        Stream<Map.Entry<ResourceKey<Item>, Item>> noExpansion = Stream.of(entry);
        return noExpansion;
    }

    /**
     * Ordered by numeric item id, ascending, before selectedIndex entries are skipped.
     */
    private List<Map.Entry<ResourceKey<Item>, Item>> getUnregisteredItems() {
        return BuiltInRegistries.ITEM.entrySet()
                .stream()
                .filter(entry -> !result.hasComposition(entry.getKey()))
                .sorted((first,second) ->
                         Item.getId(first.getValue()) > Item.getId(second.getValue()) ? 1 : -1)
                .skip(selectedIndex)
                .flatMap(this::expand)
                .toList();
    }

    /**
     * Wraps the client's current level in a RecipeHelper. The anonymous fallback answers null for
     * every item.
     */
    public static RecipeHelper recipeHelper() {
        return Optional.of(Minecraft.getInstance())
                .<RecipeHelper>map(minecraft -> new RecipeHelper(minecraft.level))
                .orElse(new RecipeHelper(null) {
                    @Override
                    public @Nullable Recipe<?> recipeOf(Item expectedItem) {
                        return null;
                    }
                });

    }

    /**
     * Ingredient i is drawn at column i % 3 and row i / 3 with an 18-pixel step, so index 5 sits
     * at (x + 36, y + 18). Indices 1 and 2 also draw vertical separator lines three cells tall,
     * and 3 and 6 draw horizontal lines three cells wide.
     */
    private void drawCraftingMechanic(GuiGraphicsExtractor graphics) {
        // Nothing is drawn when no listed item is left.
        List<Map.Entry<ResourceKey<Item>, Item>> unregistered = getUnregisteredItems();
        if (unregistered.isEmpty()) {
            return;
        }
        Item item = unregistered.get(0).getValue();

        List<Pair<Integer,Item>> recipe =
                 getIngredients(recipeHelper().recipeOf(item));

        if (recipe == null) {
            return;
        }

        int x = graphics.guiWidth() / 3;
        int y = graphics.guiHeight() / 4;

        int itemWidth = 16;
        int itemHeight = 16;

        int xOffset = x + itemWidth + 7;
        int yOffset = y + 2;

        for (Pair<Integer,Item> ingredient : recipe) {
            Integer ingredientIndex = ingredient.getA();
            int yStep = ingredientIndex / 3;
            int xStep = ingredientIndex % 3;
            xOffset = x + xStep * (itemWidth + 2);
            yOffset = y + yStep * (itemHeight + 2);

            switch (ingredientIndex) {
                case 1, 2:
                    graphics.fill(xOffset, yOffset, xOffset + 1
                            , yOffset + 3 * (itemHeight + 2)
                            , 0x99BC9B58);
                    break;
                case 3, 6:
                    graphics.fill(xOffset, yOffset , xOffset + 3 * (itemWidth + 2) , yOffset + 1 , 0x99BC9B58);
                    break;
            }

            graphics.item(new ItemStack(ingredient.getB()), xOffset , yOffset);
        }

    }

    /**
     * Custom ingredients list their item holders directly. Otherwise each value holder is looked
     * up in the item registry by key, and keys that are not found are dropped.
     */
    private Stream<Item> mapIngredient(Ingredient ingredient) {
        var registry = BuiltInRegistries.ITEM;
        if (ingredient.isCustom()) {
            return ingredient.getCustomIngredient().items().map(Holder::value);
        }

        return ingredient.getValues().stream()
                .map(holder -> registry.get(holder.getKey()))
                .flatMap(Optional::stream)
                .map(Holder::value);
    }


    /**
     * Only shaped recipes give ingredients; null or any other recipe type gives an empty list, so
     * nothing is drawn. Empty slots are dropped, and an ingredient that matches several items adds
     * several entries. The index is therefore a position in this flattened list, not the recipe
     * slot.
     */
    private List<Pair<Integer, Item>> getIngredients(Recipe<?> recipe) {
        var ingredients = new ArrayList<Item>();
        if (recipe instanceof ShapedRecipe shaped) {
            ingredients.addAll(shaped.getIngredients().stream()
                    .flatMap(Optional::stream)
                    .flatMap(this::mapIngredient)
                    .toList());
        }


        return IntStream.range(0,ingredients.size())
                .boxed()
                .map(index -> new Pair<>(index, ingredients.get(index)))
                .toList();
    }

    public void onKeyPressed(char key) {
        currentInputs.add(key);
    }

    /**
     * Tab acts only when at least two entries remain, so the list is not empty after one more
     * entry is skipped. onItemChanged must be set by then.
     */
    public void onKeyReleased(char key) {
        currentInputs.remove(key);
        if(key != GLFW.GLFW_KEY_TAB) {
            return;
        }
        if (getUnregisteredItems().size() <= 1) {
            return;
        }
        selectedIndex++;
        onItemChanged.accept(getUnregisteredItems().getFirst().getValue());

    }
}
