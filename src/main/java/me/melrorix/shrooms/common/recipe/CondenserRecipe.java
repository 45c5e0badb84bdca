package me.melrorix.shrooms.common.recipe;

import java.util.Map;
import java.util.Optional;

import me.melrorix.shrooms.common.item.broth.Broth;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * @param essentia The spores required by this recipe.
 * @param catalyst The item that selects this recipe.
 * @param broth    The broth type produced.
 */
public record CondenserRecipe(SporeAmount essentia, ItemStack catalyst, Broth broth) {

    /** Ticks per processing cycle. */
    public static final int PROCESS_TICKS = 100;

    /** Ticks between entropy drains. */
    public static final int ENTROPY_DRAIN_TICKS = PROCESS_TICKS / 5;

    /**
     * Never looked up by key. forCatalyst scans the values and compares items only, so keep one
     * recipe per catalyst item. Map.ofEntries has no fixed iteration order, so with two recipes on
     * the same item the match could be either one.
     */
    private static final Map<ItemStack, CondenserRecipe> RECIPES = Map.ofEntries(
            recipe(spores(SporeType.STICKYNESS, 3, SporeType.LIFE, 2, SporeType.WATER, 1), new ItemStack(Items.SLIME_BALL), Broth.STICKYNESS),
            recipe(spores(SporeType.EARTH, 3, SporeType.LIFE, 2, SporeType.WATER, 1), new ItemStack(Items.OAK_SAPLING), Broth.LOGS)
    );

    private static Map.Entry<ItemStack, CondenserRecipe> recipe(SporeAmount spores, ItemStack catalyst, Broth broth) {
        return Map.entry(catalyst, new CondenserRecipe(spores, catalyst, broth));
    }

    private static SporeAmount spores(SporeType a, int aAmount, SporeType b, int bAmount, SporeType c, int cAmount) {
        return new SporeAmount(SporeRecord.empty()
                .add(a, aAmount)
                .add(b, bAmount)
                .add(c, cAmount));
    }

    /**
     * Finds the first recipe whose catalyst matches the given item.
     */
    public static Optional<CondenserRecipe> forCatalyst(ItemStack catalyst) {
        // An empty slot never selects a recipe, even if some catalyst item matched it.
        if (catalyst.isEmpty()) return Optional.empty();
        // Only the item is compared. Stack count and components on the catalyst are ignored.
        return RECIPES.values().stream()
                .filter(recipe -> catalyst.is(recipe.catalyst.getItem()))
                .findFirst();
    }

    /**
     * Creates the broth item for this recipe with the broth index set in its component.
     */
    public ItemStack result() {
        // Every broth is the same item. The broth type lives only in the brothIndex component, so
        // a stack without it carries no broth type.
        ItemStack stack = new ItemStack(ItemsRegistry.BROTH.get());
        stack.set(StorageRegistry.brothIndex, broth.index());
        return stack;
    }
}
