// Stand-in for the host class net.minecraft.world.item.Items, written from the shrooms mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers only the listed items, most of them as a plain Item where the game uses a dedicated
 * class, so their use behavior is missing: cactus, glass and obsidian are BlockItem in the game,
 * buckets are BucketItem, and shears, shield and snowball have ShearsItem, ShieldItem and
 * SnowballItem.
 */
public class Items {
    public static final Item AIR = register(new Item(properties("air")));
    public static final Item AMETHYST_SHARD = register(new Item(properties("amethyst_shard")));
    public static final Item BARRIER = register(new Item(properties("barrier")));
    public static final Item BEEF = register(new Item(properties("beef")));
    public static final Item BLAZE_POWDER = register(new Item(properties("blaze_powder")));
    public static final Item BONE_MEAL = register(new Item(properties("bone_meal")));
    public static final Item BOOK = register(new Item(properties("book")));
    public static final Item BUCKET = register(new Item(properties("bucket").stacksTo(16)));
    public static final Item CACTUS = register(new Item(properties("cactus")));
    public static final Item CLAY = register(new Item(properties("clay")));
    public static final Item CLAY_BALL = register(new Item(properties("clay_ball")));
    public static final Item COPPER_INGOT = register(new Item(properties("copper_ingot")));
    public static final Item DEAD_BUSH = register(new Item(properties("dead_bush")));
    public static final Item DIAMOND = register(new Item(properties("diamond")));
    public static final Item DIRT = register(new BlockItem(Blocks.DIRT, properties("dirt")));
    public static final Item EMERALD = register(new Item(properties("emerald")));
    public static final Item ENDER_PEARL = register(new Item(properties("ender_pearl").stacksTo(16)));
    public static final Item GLASS = register(new Item(properties("glass")));
    public static final Item GLASS_BOTTLE = register(new Item(properties("glass_bottle")));
    public static final Item GLASS_PANE = register(new Item(properties("glass_pane")));
    public static final Item GOLD_INGOT = register(new Item(properties("gold_ingot")));
    public static final Item HONEYCOMB = register(new Item(properties("honeycomb")));
    public static final Item IRON_AXE = register(new AxeItem(properties("iron_axe").durability(250)));
    public static final Item IRON_INGOT = register(new Item(properties("iron_ingot")));
    public static final Item LAPIS_BLOCK = register(new Item(properties("lapis_block")));
    public static final Item LAPIS_LAZULI = register(new Item(properties("lapis_lazuli")));
    public static final Item LAVA_BUCKET = register(new Item(properties("lava_bucket").stacksTo(1)));
    public static final Item LEATHER = register(new Item(properties("leather")));
    public static final Item LIGHTNING_ROD = register(new Item(properties("lightning_rod")));
    public static final Item OAK_SAPLING = register(new Item(properties("oak_sapling")));
    public static final Item OBSIDIAN = register(new Item(properties("obsidian")));
    public static final Item PAPER = register(new Item(properties("paper")));
    public static final Item PRISMARINE_CRYSTALS = register(new Item(properties("prismarine_crystals")));
    public static final Item PRISMARINE_SHARD = register(new Item(properties("prismarine_shard")));
    public static final Item QUARTZ = register(new Item(properties("quartz")));
    public static final Item RABBIT_HIDE = register(new Item(properties("rabbit_hide")));
    public static final Item REDSTONE = register(new Item(properties("redstone")));
    public static final Item RED_MUSHROOM = register(new Item(properties("red_mushroom")));
    public static final Item SHEARS = register(new Item(properties("shears").durability(238)));
    public static final Item SHIELD = register(new Item(properties("shield").durability(336)));
    public static final Item SLIME_BALL = register(new Item(properties("slime_ball")));
    public static final Item SMOOTH_STONE = register(new BlockItem(Blocks.SMOOTH_STONE, properties("smooth_stone")));
    public static final Item SNOWBALL = register(new Item(properties("snowball").stacksTo(16)));
    public static final Item SPIDER_EYE = register(new Item(properties("spider_eye")));
    public static final Item STICK = register(new Item(properties("stick")));
    public static final Item STONE = register(new BlockItem(Blocks.STONE, properties("stone")));
    public static final Item STRING = register(new Item(properties("string")));
    public static final Item SUGAR_CANE = register(new Item(properties("sugar_cane")));
    public static final Item WATER_BUCKET = register(new Item(properties("water_bucket").stacksTo(1)));
    public static final Item WIND_CHARGE = register(new Item(properties("wind_charge")));
    public static final Item WRITTEN_BOOK = register(new Item(properties("written_book").stacksTo(1)));

    static {
        // Glowstone and the crafting table enter the registry with no field, whereas the game's
        // class has constants for both.
        register(new BlockItem(Blocks.GLOWSTONE, properties("glowstone")));
        register(new BlockItem(Blocks.CRAFTING_TABLE, properties("crafting_table")));
    }

    private static Item register(Item item) {
        BuiltInRegistries.ITEM.register(item.id.identifier(), item);
        return item;
    }

    private static Item.Properties properties(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
    }
}
