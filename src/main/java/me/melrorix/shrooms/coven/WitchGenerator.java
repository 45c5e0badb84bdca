/*
 * Builds random witch data from one RandomSource: a two-part name drawn from two fixed tables, a
 * level from 1 to 15 that favours low values, and an item wish list chosen by level band. Name and
 * level generation draw from the same source, so with a seeded source the order of calls decides
 * which names and levels come out.
 */
package me.melrorix.shrooms.coven;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class WitchGenerator {
    /**
     * Fifty entries, indexed with nextInt(length), so entries can be added or removed without
     * touching generateName.
     */
    private final static String[] FIRST_NAMES = {
            "Zivva", "Morb", "Hexi", "Snivra", "Glim", "Tazzel", "Rivvi", "Croona",
            "Nibla", "Zappra", "Floozi", "Vez", "Spindle", "Razzla", "Tivvi", "Chimra",
            "Sazzet", "Moonk", "Krex", "Lizzet", "Blyx", "Dovra", "Pippahex", "Gloozi",
            "Skivra", "Wivva", "Noxxi", "Crim", "Flivra", "Sibbit", "Tavra", "Quinxi",
            "Zobbit", "Ruvahex", "Brimla", "Skooma", "Lixxa", "Mizbit", "Wavvi", "Grevva",
            "Flynx", "Zevva", "Clivra", "Tooma", "Snazzra", "Jibbra", "Havvi", "Zootra",
            "Mysti", "Ravva"
    };

    /**
     * Also fifty entries, drawn independently of the first name, which gives 2,500 combinations,
     * so two witches can share a full name.
     */
    private final static String[] LAST_NAMES = {
            "Mooncrackle", "Hexgleam", "Snazzwitch", "Gloomrattle", "Spellwhisp", "Shadowzip",
            "Cauldronix", "Vexblossom", "Fogswizzle", "Tanglehex", "Witchwhirl", "Broomdazzle",
            "Nightflitter", "Sparkfrost", "Cinderblink", "Spindleclack", "Wraithloop", "Glowspite",
            "Rattlefizz", "Duskgroove", "Zapplethorn", "Mistflicker", "Hagglepop", "Frostjangle",
            "Spooktrill", "Blightbop", "Whimsycurse", "Shadeclink", "Fangfizzle", "Wanderhex",
            "Shiverjazz", "Ghostplume", "Cobwebbip", "Hushflutter", "Garglemoon", "Fizzlethorn",
            "Charmcrimp", "Blinkgloom", "Witchsnap", "Sootspark", "Hexrattle", "Nightskitter",
            "Mumbleflare", "Hollowtwist", "Fogburble", "Vexwhirl", "Sootblip", "Spiritcrimp",
            "Thornfiz", "Grimwhisp"
    };

    private final RandomSource RANDOM;

    public WitchGenerator(RandomSource randomSource) {
        this.RANDOM = randomSource;
    }

    public String generateName() {
        String first = FIRST_NAMES[RANDOM.nextInt(FIRST_NAMES.length)];
        String last = LAST_NAMES[RANDOM.nextInt(LAST_NAMES.length)];

        return first + " " + last;
    }

    /**
     * Indexed by the band that wishListForLevel computes, so it needs at least four lists. List.of
     * makes the lists unmodifiable, but every caller gets the same ItemStack instances, so
     * changing a stack's count changes it for all later callers.
     */
    private final List<List<ItemStack>> possibilities = List.of(
            List.of(
                    new ItemStack(Items.REDSTONE, 1),
                    new ItemStack(Items.BEEF, 2),
                    new ItemStack(Items.CLAY, 1)
            ),
            List.of(
                    new ItemStack(Items.REDSTONE, 1),
                    new ItemStack(Items.BEEF, 2),
                    new ItemStack(Items.CLAY, 1)
            ),
            List.of(
                    new ItemStack(Items.REDSTONE, 1),
                    new ItemStack(Items.BEEF, 2),
                    new ItemStack(Items.CLAY, 1)
            ),
            List.of(
                    new ItemStack(Items.REDSTONE, 1),
                    new ItemStack(Items.BEEF, 2),
                    new ItemStack(Items.CLAY, 1)
            )
    );

    public List<ItemStack> wishListForLevel(int level) {
        // Caps the level at 15, then integer-divides by four: levels 1–3 give band 0, 4–7 band 1,
        // 8–11 band 2, and 12–15 or higher give band 3; for example, 9/4 = 2. Division truncates
        // toward zero, so -3 still gives 0, but a level below -3 gives a negative index and get
        // throws.
        var range = Math.min(15, level) / 4;
        return possibilities.get(range);
    }

    public int generateLevel() {
        var u = RANDOM.nextDouble();
        // Squaring a uniform value in [0,1) pushes results toward 0. With u = 0.5, skewed = 0.25
        // and the level is round(4.75) = 5, so half of all levels are 5 or lower.
        var skewed = u * u;
        // Level 1 needs u below about 0.183, roughly 18% of draws. Level 15 needs 1 + 15u² ≥ 14.5,
        // that is u ≥ about 0.949, roughly 5%.
        var level = (int) Math.round(1.0 + skewed * 15.0);
        // As u nears 1 the rounded value can reach 16, which the upper bound pulls back to 15. The
        // lower bound never changes the result, because the formula already starts at 1.
        level = Math.max(1, Math.min(15, level));
        return level;
    }
}
