/*
 * Holds a fixed table of cauldron recipes, each pairing a spore amount and a catalyst item with an
 * output stack. A CauldronRecipe wraps a spore container so callers can ask whether the stored
 * spores plus a held item complete any recipe. The static lookups find a recipe by catalyst item
 * alone: one gives the output and another the spore cost. Matching is by item type only, so stack
 * counts and other stack data are not compared.
 */
package me.melrorix.shrooms.common.block;

import java.util.Map;
import java.util.Optional;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.container.heterogeneous.HeterogeneousSporeContainer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

class CauldronRecipe {
    /**
     * A recipe key: the spores that must be stored and the catalyst item whose type is checked.
     */
    record Input(SporeAmount amount, ItemStack item) {}

    /**
     * Most catalysts turn into another entry's catalyst, forming loops such as amethyst to quartz
     * to prismarine and back to amethyst.
     */
    private static final Input HARMIONIC_GLASS_INPUT = new Input(
            new SporeAmount(SporeRecord.empty().add(SporeType.ORDER, 2)),
            new ItemStack(Items.GLASS)
    );
    private static final Input BARK_INPUT = new Input(
            new SporeAmount(SporeRecord.empty().add(SporeType.DECAY, 2)),
            new ItemStack(ItemsRegistry.BARK.get())
    );
    private static final Input AMETHYST_INPUT = new Input(
            new SporeAmount(SporeRecord.empty()
                .add(SporeType.FIRE, 1)
                .add(SporeType.ORDER, 2)
                .add(SporeType.ENERGY, 3)
            ),
            new ItemStack(Items.AMETHYST_SHARD)
    );
    private static final Input PRISMARINE_INPUT = new Input(
            new SporeAmount(SporeRecord.empty()
                .add(SporeType.VACUUM, 3)
                .add(SporeType.DEFICIT, 2)
                .add(SporeType.EARTH, 1)
            ),
            new ItemStack(Items.PRISMARINE_SHARD)
    );
    private static final Input QUARTZ_INPUT = new Input(
            new SporeAmount(SporeRecord.empty()
                .add(SporeType.WATER, 1)
                .add(SporeType.LIGHT, 2)
                .add(SporeType.FISH, 3)
            ),
            new ItemStack(Items.QUARTZ)
    );
    /**
     * From here on, the three-spore inputs are built through spores() in place of the chained add
     * calls used above.
     */
    private static final Input SLIMEBALL_INPUT = new Input(
            spores(SporeType.ICE, 3, SporeType.WATER, 2, SporeType.ORDER, 1),
            new ItemStack(Items.SLIME_BALL)
    );
    private static final Input SNOWBALL_INPUT = new Input(
            spores(SporeType.EARTH, 3, SporeType.WATER, 2, SporeType.ENERGY, 1),
            new ItemStack(Items.SNOWBALL)
    );
    private static final Input CLAY_INPUT = new Input(
            spores(SporeType.FOOD, 3, SporeType.LIFE, 2, SporeType.ORDER, 1),
            new ItemStack(Items.CLAY_BALL)
    );
    private static final Input HONEYCOMB_INPUT = new Input(
            spores(SporeType.POISON, 3, SporeType.BEAST, 2, SporeType.DECAY, 1),
            new ItemStack(Items.HONEYCOMB)
    );
    private static final Input SPIDER_EYE_INPUT = new Input(
            spores(SporeType.STICKYNESS, 3, SporeType.LIFE, 2, SporeType.WATER, 1),
            new ItemStack(Items.SPIDER_EYE)
    );
    private static final Input SPORADIC_CLIPS_INPUT = new Input(
            spores(SporeType.FLIGHT, 3, SporeType.AIR, 2, SporeType.MAGIC, 1),
            new ItemStack(ItemsRegistry.SPORADIC_CLIPS.get())
    );

    /**
     * Adds the three spore types in order to an empty record, for example ICE 3, WATER 2, ORDER 1
     * for the slimeball input.
     */
    private static SporeAmount spores(SporeType first, int firstAmount,
                                      SporeType second, int secondAmount,
                                      SporeType third, int thirdAmount) {
        return new SporeAmount(SporeRecord.empty()
            .add(first, firstAmount)
            .add(second, secondAmount)
            .add(third, thirdAmount));
    }

    /**
     * Map.ofEntries gives no set iteration order, so lookups that stop at the first match depend
     * on each catalyst item appearing in only one entry.
     */
    public static final Map<Input, ItemStack> RECIPE_REGISTRY = Map.ofEntries(
            Map.entry(HARMIONIC_GLASS_INPUT, new ItemStack(BlockRegistry.HARMIONIC_GLASS.asItem())),
            Map.entry(BARK_INPUT, new ItemStack(ItemsRegistry.CORK.asItem())),
            Map.entry(AMETHYST_INPUT, new ItemStack(Items.QUARTZ)),
            Map.entry(PRISMARINE_INPUT, new ItemStack(Items.AMETHYST_SHARD)),
            Map.entry(QUARTZ_INPUT, new ItemStack(Items.PRISMARINE_SHARD)),
            Map.entry(SLIMEBALL_INPUT, new ItemStack(Items.SNOWBALL)),
            Map.entry(SNOWBALL_INPUT, new ItemStack(Items.CLAY_BALL)),
            Map.entry(CLAY_INPUT, new ItemStack(Items.HONEYCOMB)),
            Map.entry(HONEYCOMB_INPUT, new ItemStack(Items.SPIDER_EYE)),
            Map.entry(SPIDER_EYE_INPUT, new ItemStack(Items.SLIME_BALL)),
            Map.entry(SPORADIC_CLIPS_INPUT, new ItemStack(ItemsRegistry.VELVET_PLUME.get()))
    );

    /**
     * The container whose contents didCompleteWithItem compares against each recipe's spore
     * amount.
     */
    private final HeterogeneousSporeContainer storedAmount;
    private final Level level;

    private CauldronRecipe(HeterogeneousSporeContainer storedAmount, Level level) {
        this.storedAmount = storedAmount;
        this.level = level;
    }

    /**
     * Finds the output by catalyst item alone, without checking spores. It returns a copy so the
     * caller can change or hand out the stack without touching the shared table entry, and it
     * returns empty when no recipe uses that item.
     */
    public static Optional<ItemStack> outputForItem(ItemStack item) {
        for (var entry : RECIPE_REGISTRY.entrySet()) {
            if (entry.getKey().item.is(item.getItem())) {
                return Optional.of(entry.getValue().copy());
            }
        }
        return Optional.empty();
    }

    public static CauldronRecipe from(HeterogeneousSporeContainer composition, Level level) {
        return new CauldronRecipe(composition, level);
    }

    /**
     * True only when some entry's spores are all present in the container and its catalyst
     * matches, e.g. glass with at least ORDER 2 stored. An empty stack never matches.
     */
    public boolean didCompleteWithItem(ItemStack itemStack) {
        if (itemStack.isEmpty()) return false;

        for (var entry : RECIPE_REGISTRY.entrySet()) {
            var input = entry.getKey();
            if (storedAmount.has(input.amount) && itemStack.is(input.item.getItem())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the spore amount of the recipe whose catalyst matches the item, or an empty amount
     * when none does.
     */
    public SporeAmount costFor(ItemStack item, Level level) {
        return RECIPE_REGISTRY.keySet().stream()
            .filter(i -> i.item().is(item.getItem()))
            .map(Input::amount)
            .findAny()
            .orElse(SporeAmount.empty());
    }
}
