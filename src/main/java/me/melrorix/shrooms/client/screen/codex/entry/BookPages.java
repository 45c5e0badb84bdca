/*
 * Holds the static content of the codex book. Each constant is an unmodifiable list of BookPage
 * objects. Every BookPage pairs a title string with two renderers taken from the BookPage.Renderer
 * factories: text, item, image, crafting grid, cauldron recipe, gnome trade, ritual, spore amount
 * and empty. Layout comes only from nesting renderers in composite and shifting them with
 * translatedBy pixel offsets. Private static helpers build the repeated layouts, the Broth recipe
 * row and the two-recipe permutation pages. All lists are built once during static class
 * initialization, in declaration order, so a constant read by another initializer must be declared
 * above it.
 */
package me.melrorix.shrooms.client.screen.codex.entry;

import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * Contains only static constants and static helpers and keeps no mutable state of its own. Every
 * list comes from List.of, so it is unmodifiable: later add or remove calls throw, and a null
 * element would throw while the class initializes. The registry lookups written as get() inside
 * these initializers run at that same moment. Each list is therefore built from whatever the
 * registry holders return when BookPages is first initialized.
 */
public class BookPages {
    /**
     * A single BookPage. Its first renderer is the varargs text form, with each sentence passed as
     * a separate argument. Its second renderer is the registry Broth icon, shifted to (65, 80)
     * from that renderer's origin. The other lists in this class follow the same constructor
     * shape: a title, then two renderers.
     */
    public static final List<BookPage> BROTH = List.of(
            new BookPage("Broth", BookPage.Renderer.text(
                    "Broth is bottled intent.",
                    "An Infunthink Cauldron can loosen spores from matter, but the Kettle gives that loosened brew a vow and a vessel.",
                    "Each Broth keeps the memory of its catalyst. Throw the bottle, and the memory wakes in the world."
            ), BookPage.Renderer.item(ItemsRegistry.BROTH.get()).translatedBy(65, 80))
    );

    /**
     * Holds two BookPage entries. On the first, one composite holds both the Kettle icon at (65,
     * 20) and the crafting grid at (0, 62), so the icon is drawn higher than the grid on the same
     * half. The second page, Spoiled draws, pairs its text with Renderer.empty(), which leaves the
     * other half with nothing to draw.
     */
    public static final List<BookPage> KETTLE = List.of(
            new BookPage("Kettle", BookPage.Renderer.text(
                    "The Kettle is the cauldron's whispering throat.",
                    "Place it above an Infunthink Cauldron, then lay a catalyst on the copper lip.",
                    "If the brew below knows that catalyst's shape, the Kettle draws every required spore at once and liquefies the catalyst into Broth."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.item(BlockRegistry.KETTLE.get().asItem())
                            .translatedBy(65, 20),
                    BookPage.Renderer.craftingRecipe(BlockRegistry.KETTLE.get().asItem(), ingredients -> {
                        // Each Pair is a slot index followed by an item. This grid uses indices 0,
                        // 1, 2, 4, 6 and 8, and indices 3, 5 and 7 get no Pair. FULCRITO appears
                        // twice, at 0 and 2, and COPPER_INGOT twice, at 6 and 8. The two block
                        // ingredients are turned into items with asItem() so that they fit the
                        // Pair's item slot.
                        ingredients.add(Pair.of(0, BlockRegistry.FULCRITO.get().asItem()));
                        ingredients.add(Pair.of(1, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        ingredients.add(Pair.of(2, BlockRegistry.FULCRITO.get().asItem()));
                        ingredients.add(Pair.of(4, Items.GLASS_BOTTLE));
                        ingredients.add(Pair.of(6, Items.COPPER_INGOT));
                        ingredients.add(Pair.of(8, Items.COPPER_INGOT));
                    }).translatedBy(0, 62)
            )),
            new BookPage("Spoiled draws", BookPage.Renderer.text(
                    "A false catalyst still tempts the Kettle.",
                    "When no Broth recipe answers, the Kettle sips at random from the charged cauldron and keeps none of it.",
                    "The wasted spores leave as local Entropy, a stain from asking the brew the wrong name."
            ), BookPage.Renderer.empty())
    );

    /**
     * Kettle Broth recipes are shown through kettleRecipe, which lays out the spore record, the
     * catalyst and the Broth icon in one row. The record is built by chaining add calls on
     * SporeRecord.empty(): STICKYNESS 3, then LIFE 2, then WATER 1. That is six units over three
     * spore types, with the slimeball as the catalyst.
     */
    public static final List<BookPage> BROTH_OF_STICKYNESS = List.of(
            new BookPage("Sticky Broth", BookPage.Renderer.text(
                    "Slime teaches the broth to remember cling and snare.",
                    "Liquify a slimeball catalyst with STICKYNESS, LIFE, and WATER essence.",
                    "Thrown Sticky Broth wakes as binding strands around its target."
            ), kettleRecipe(
                    SporeRecord.empty()
                            .add(SporeType.STICKYNESS, 3)
                            .add(SporeType.LIFE, 2)
                            .add(SporeType.WATER, 1),
                    Items.SLIME_BALL
            ))
    );

    /**
     * Uses the same layout as BROTH_OF_STICKYNESS and differs only in the record (EARTH 3, LIFE 2,
     * WATER 1) and the catalyst (oak sapling). kettleRecipe always draws the same Broth item as
     * its result. On the page, therefore, only the catalyst and the spore amounts tell the two
     * Broth recipes apart.
     */
    public static final List<BookPage> BROTH_OF_LOGS = List.of(
            new BookPage("Log Broth", BookPage.Renderer.text(
                    "A sapling does not forget the shape of a trunk.",
                    "Liquify an oak sapling catalyst with EARTH, LIFE, and WATER essence.",
                    "Thrown Log Broth gives that remembered wood a sudden place to stand."
            ), kettleRecipe(
                    SporeRecord.empty()
                            .add(SporeType.EARTH, 3)
                            .add(SporeType.LIFE, 2)
                            .add(SporeType.WATER, 1),
                    Items.OAK_SAPLING
            ))
    );

    /**
     * Builds the second renderer of a Kettle Broth page. The given record is wrapped in a single
     * SporeAmount and placed in a one-element list, because sporeAmount takes a list. All three
     * parts share y = 70 and are spread along x: the spore display at 0, the catalyst at 108 and
     * the Broth icon at 145. This gives a left-to-right reading of spores, then catalyst, then
     * result.
     */
    private static BookPage.Renderer kettleRecipe(SporeRecord spores, Item catalyst) {
        // The result icon is fixed to ItemsRegistry.BROTH, so callers pick only the spores and the
        // catalyst. A recipe with a different product item cannot be shown through this helper
        // without adding a parameter.
        return BookPage.Renderer.composite(
                BookPage.Renderer.sporeAmount(List.of(new SporeAmount(spores)))
                        .translatedBy(0, 70),
                BookPage.Renderer.item(catalyst).translatedBy(108, 70),
                BookPage.Renderer.item(ItemsRegistry.BROTH.get()).translatedBy(145, 70)
        );
    }

    /**
     * The first page's second renderer is a composite of a second text block and the Broom
     * crafting grid. The grid is shifted to y = 85, while the text keeps the composite's origin.
     * Both text blocks use the varargs form with three sentences each.
     */
    public static final List<BookPage> BROOM = List.of(
            new BookPage("Broom", BookPage.Renderer.text(
                    "Sweep Hyphae Runes with the Broom without destroying ordinary blocks.",
                    "A Broom also takes nearby player leashes when they are transferred to it.",
                    "Crouch while using the Broom to retrieve a leash it is carrying."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "A proper Broom requires a Velvet Plume.",
                            "The Plume is finished in a cauldron from a reagent grown through jar-supported Amorphicshroom cultivation.",
                            "Dropped Velvet Plumes float upward instead of falling."
                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.BROOM.get(), ingredients -> {
                        // Slots used: stick at 0 and 4, Velvet Plume at 3, string at 5, Buckle at
                        // 7 and dead bush at 8. Indices 1, 2 and 6 have no Pair. The Buckle and
                        // the Velvet Plume come from ItemsRegistry and are resolved with get()
                        // during class initialization, unlike the vanilla Items constants next to
                        // them.
                        ingredients.add(Pair.of(0, Items.STICK));
                        ingredients.add(Pair.of(3, ItemsRegistry.VELVET_PLUME.get()));
                        ingredients.add(Pair.of(4, Items.STICK));
                        ingredients.add(Pair.of(5, Items.STRING));
                        ingredients.add(Pair.of(7, ItemsRegistry.BUCKLE.get()));
                        ingredients.add(Pair.of(8, Items.DEAD_BUSH));
                    }).translatedBy(0, 85)
            ))
    );

    /**
     * Declared without public, like several lists below, so only classes in the same package can
     * read it. Both halves are plain text renderers: the first with four sentences and the second
     * with two. No icon or recipe is drawn.
     */
    static final List<BookPage> MORPHIC_CACTUS = List.of(
            new BookPage("Morphic Cactus", BookPage.Renderer.text(
                    "Morphic Cacti absorb and preserve the living form of a creature.",
                    "Drop a raw Morphic Cactus where it can touch a living creature. The cactus will draw in its essence and become juicy.",
                    "Each cactus can hold one creature form.",
                    "Future field note: Cortex Gnomes in Gnome Huts may provide the Enlightenment Parchment for cactus research when that discovery has not yet been made. This route is not available yet."
            ), BookPage.Renderer.text(
                    "Eat the juicy cactus to assume the captured creature's form.",
                    "Your size and movement adapt to the stored creature, and the cactus is consumed in the transformation."
            ))
    );

    /**
     * The first half is a composite of four sentences of text and a two-ingredient grid shifted to
     * y = 100. The second half is text only. Both halves live in one BookPage.
     */
    static final List<BookPage> DIMINISHROOM = List.of(
            new BookPage("Diminishroom", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "A Diminishroom is prepared from an Amorphicshroom and Gnome Beard Hair.",
                            "Eat an Amorphicshroom-derived food before learning Amorphicshrooms and the living recipe bursts into harmless confetti instead.",
                            "Eat it to reduce your living scale to one quarter of its ordinary size for ninety seconds.",
                            "The change affects your physical scale, not your species."
                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.DIMINISHROOM.get(), ingredients -> {
                        // Amorphicshroom at index 0 and Gnome Beard Hair at index 1. All other
                        // indices are empty, so the grid shows just these two items.
                        ingredients.add(Pair.of(0, ItemsRegistry.AMORPHICSHROOM.get()));
                        ingredients.add(Pair.of(1, ItemsRegistry.GNOME_BEARD_HAIR.get()));
                    }).translatedBy(0, 100)
            ), BookPage.Renderer.text(
                    "Only a diminished body can pass into a Gnome Hut's hut-realm.",
                    "Using another Diminishroom while the effect is active refreshes the ninety-second duration.",
                    "When the effect ends, your previous scale returns."
            ))
    );

    /**
     * Holds two BookPage entries, each made of text and one item icon at (65, 95). The second
     * page, titled Living Recipes, shows the DIMINISHROOM icon rather than the AMORPHICSHROOM one,
     * at the same offset as the first page.
     */
    static final List<BookPage> AMORPHICSHROOM = List.of(
            new BookPage("Amorphicshroom", BookPage.Renderer.text(
                    "Amorphicshrooms are cultivated Witchery organisms grown from a mushroom host and living mycelial matter.",
                    "Wake compost with bottled spores to obtain Sporadic Mycelium Mass, then graft the mass onto a brown mushroom to harvest an Amorphicshroom.",
                    "The host is consumed as the living recipe completes."
            ), BookPage.Renderer.item(ItemsRegistry.AMORPHICSHROOM.get()).translatedBy(65, 95)),
            new BookPage("Living Recipes", BookPage.Renderer.text(
                    "An Amorphicshroom is not ordinary food. It is the cultivated base for later shroom recipes and reagents.",
                    "Research it before eating anything prepared from it, or the unfinished lesson rejects your body in a burst of confetti.",
                    "Diminishrooms are the first known food that depends on Amorphicshroom cultivation."
            ), BookPage.Renderer.item(ItemsRegistry.DIMINISHROOM.get()).translatedBy(65, 95))
    );

    /**
     * A single page: text and the beard-hair icon at (65, 95), the offset shared by most item
     * illustrations in this class. GNOMANCY's second page shows the same icon at the same offset.
     */
    static final List<BookPage> GNOME_BEARD_HAIR = List.of(
            new BookPage("Gnome Beard Hair", BookPage.Renderer.text(
                    "Gnome Beard Hair is trimmed from a living gnome with shears.",
                    "Each careful snip drops two to four strands and returns the shears with durability damage.",
                    "The strands carry the diminutive memory needed for Diminishroom cultivation."
            ), BookPage.Renderer.item(ItemsRegistry.GNOME_BEARD_HAIR.get()).translatedBy(65, 95))
    );

    /**
     * Holds two BookPage entries, Introduction and Gnome Gifts. In the varargs text form, empty
     * strings sit between the sentences, each passed as its own argument to Renderer.text. Only
     * the Gnome Gifts page has a picture: the GNOME_GIFT icon at (65, 95).
     */
    static final List<BookPage> CODEX_MYCELIUM = List.of(
            new BookPage("Introduction", BookPage.Renderer.text(
                    "Make your first Codex Mycelium by dropping a Book into a water cauldron that sits directly under a Spore Blossom.",
                    "",
                    "The Codex reflects all knowledge that has bloomed in the Shroomatic verse.",
                    "",
                    "It reaches directly into the reader's mind, drawing quiet shapes from the deepest folds of the Sporadic Veil and pressing them into words.",
                    "",
                    "What is hidden becomes tangible here, but only when the spores have been persuaded to remember it."
            ), BookPage.Renderer.text(
                    "Use the Codex after each discovery. Read every available bloom before chasing the next one; the graph teaches its tools in the order it expects you to use them.",
                    "",
                    "Most locked entries begin as Sporadic Parchments. Hold a parchment to see its required sporeprint, prepare those spores, then bloom the parchment to open the entry.",
                    "",
                    "Some knowledge answers stranger calls, such as gnome enlightenment, Gnome Gifts, or living digesters."
            )),
            new BookPage("Gnome Gifts", BookPage.Renderer.text(
                    "Successful Gnome Trading contracts can leave behind a Gnome Gift.",
                    "",
                    "Open one by hand to claim its wrapped knowledge.",
                    "",
                    "Before Gnome Trading has bloomed in this Codex, the Gift becomes that research's Enlightment Parchment.",
                    "",
                    "After Gnome Trading is complete, opening a Gift reveals an Inert Ring instead."
            ), BookPage.Renderer.item(ItemsRegistry.GNOME_GIFT.get()).translatedBy(65, 95))
    );

    /**
     * Resolves to namespace shrooms, path textures/gui/codex/infunthink_cauldron_craft_image.png.
     * It is declared above INFUNTHINK_CAULDRON because Java rejects a static field read by its
     * simple name in the initializer of a field declared before it. Moving this constant below
     * that list would stop the class from compiling.
     */
    static final Identifier INFUNTHINK_CAULDRON_CRAFT_IMAGE =
            Identifier.fromNamespaceAndPath("shrooms", "textures/gui/codex/infunthink_cauldron_craft_image.png");

    /**
     * Holds three BookPage entries. On the second page, one composite holds the capacity text and
     * the craft image, called with 150 and 80 and shifted to (0, 40). The 256 capacity and the
     * entropy remark are string literals, not read from any constant, so they must be edited by
     * hand to match the cauldron. The third page places the Kettle icon at (65, 80) inside a
     * composite with a one-line text.
     */
    static final List<BookPage> INFUNTHINK_CAULDRON = List.of(
            new BookPage("Infunthink Cauldron", BookPage.Renderer.text(
                    "\n",
                    "Neither entirely alive nor wholly dead, the Infunthink Cauldron thinks in spores, and dreams in roots.",
                    "When a thinking mind casts offerings into it, the cauldron decomposes the items to their containing sporeprint",
                    "Yet the cauldron hungers not just for ingredients. It hungers for direction — an idea, a question, a parchment.",
                    "",
                    "The Infunthink Cauldron is a multifaceted tool, required to do research as well as to create new shroomatic items"
            ), BookPage.Renderer.text(
                    "",
                    "Spores are required to create the Infunthink Cauldron tool, but no tools at this point can manipulate spores, so scholars have to get a little... creative.",
                    "To make your first Infunthink Cauldron, place a Spore Blossom under Mossy Cobblestone, plop a Cauldron full of water under the blossom, and then... blow the whole thing up.",
                    "The explosion's chaotic release of energy fuses with the cauldron and spores, becoming one and remaining over the destruction"
            )),
            new BookPage("Brewing up", BookPage.Renderer.text(
                    "Once you’ve survived making it, the real fun begins.",
                    "Put some water in it, then toss items in, and the Cauldron will digest them, extracting their Sporeprint and adding the composition to the brew",
                    "Toss items in, so that it dilutes the items into their composition",
                    "When you have achieved the expected composition, stand nearby and throw in a parchment. If the cauldron holds the right spores, it will bloom, unlocking a new discovery in your Codex.",
                    "The Cauldron loosens spores into brew; the Kettle above decides whether that brew can become Broth."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "It holds up to 256 spores max, and will void items that fall into it when full.",
                            "A loaded Cauldron slowly releases entropy into the environment, so do not leave unstable brews simmering forever."
                    ),
                    BookPage.Renderer.image(INFUNTHINK_CAULDRON_CRAFT_IMAGE, 150, 80).translatedBy(0, 40)
            )),
            new BookPage("Kettle", BookPage.Renderer.text(
                    "A Kettle is a glass phial chamber placed above an Infunthink Cauldron.",
                    "Place a catalyst on top. If the cauldron below holds the needed boiled essentia, the Kettle drains the brew in one hungry pull.",
                    "When the recipe matches, right click the Kettle to collect Broth. When it does not, the question curdles into Entropy."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.item(BlockRegistry.KETTLE.get().asItem())
                            .translatedBy(65, 80),
                    BookPage.Renderer.text(
                            "An unmatched catalyst wastes drawn essentia as local Entropy."
                    )
            ))
    );

    /**
     * Uses the Optional<Component> overload of Renderer.text. String.join with a single element
     * returns that element unchanged, so the component holds exactly the one sentence, with no
     * newline. The second renderer is empty.
     */
    static final List<BookPage> CRAFT_INFUNTHINK_CAULDRON = List.of(
            new BookPage("Experimenting", BookPage.Renderer.text(Optional.of(Component.literal(String.join("\n",
                    "The explosion works and infuses the spores with the cauldron, completely transforming it. You can now craft the Infunthink Cauldron from a non-magic cauldron"
            )))),
                    BookPage.Renderer.empty()
            )
    );

    /**
     * Both halves use the Optional<Component> form, so each half is one literal component whose
     * sentences are joined with \n. An empty string between two sentences becomes a blank line:
     * joining "A", "" and "B" gives "A\n\nB". The varargs form used elsewhere instead passes each
     * sentence as a separate argument.
     */
    public static final List<BookPage> SPORADIC_PARCHMENT = List.of(
            new BookPage("Sporadic Parchment", BookPage.Renderer.text(Optional.of(Component.literal(String.join("\n",
                    "Sporadic Parchments are crystallized enlightenment on shroomatic knowledge.",
                    "",
                    "When a parchment is excited with the right sporeprint, it blooms, returning to its original form and filling those around it with knowledge.",
                    "",
                    "Click an entry marked with the exclamation mark (!) in the Codex to receive that entry's Mysterious Sporadic Parchment.",
                    "",
                    "Hold the parchment to see the exact sporeprint that excites it."
            )))),
                    BookPage.Renderer.text(Optional.of(Component.literal(String.join("\n",
                            "When other spore types are present in the environment and the parchment can bloom, it will convert remaining spore types into entropy",
                            "",
                            "Gather the necessary sporeprints by throwing items into the Infunthink Cauldron, and then throw the Sporadic Parchment into the cauldron to solve it and bloom.",
                            "",
                            "This process unlocks the entry in the Codex"
                    ))))
            )
    );

    /**
     * Holds two BookPage entries. The first pairs the cube description with a composite of
     * one-sentence text and the Block of Brain grid shifted to y = 70. The second page is two text
     * halves describing insertion and the slime cap.
     */
    public static final List<BookPage> KNOWLEDGE_DIGESTER = List.of(
            new BookPage("Knowledge Digester", BookPage.Renderer.text(
                    "The Knowledge Digester is a living research engine for Sporadic Parchments.",
                    "",
                    "Build a cube from Blocks of Brain, two to four blocks wide. The top layer must be one matching slime type: Slime, Honey, or Magma.",
                    "",
                    "As soon as the final slime block completes the shape, the creature wakes and folds the whole cube into a formed digester."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Blocks of Brain are packed from Zombie Brains. A larger cube digests with more appetite, but demands far more brains and slime."
                    ),
                    BookPage.Renderer.craftingRecipe(BlockRegistry.BLOCK_OF_BRAIN.get().asItem(), ingredients -> {
                        // Zombie Brain at indices 0, 1, 3 and 4, and the other five indices are
                        // empty. The same registry item is resolved with get() once per index,
                        // four lookups in all.
                        ingredients.add(Pair.of(0, ItemsRegistry.ZOMBIE_BRAIN.get()));
                        ingredients.add(Pair.of(1, ItemsRegistry.ZOMBIE_BRAIN.get()));
                        ingredients.add(Pair.of(3, ItemsRegistry.ZOMBIE_BRAIN.get()));
                        ingredients.add(Pair.of(4, ItemsRegistry.ZOMBIE_BRAIN.get()));
                    }).translatedBy(0, 70)
            )),
            new BookPage("Digesting Parchments", BookPage.Renderer.text(
                    "Use a discoverable Sporadic Parchment on the formed digester. The digester binds that parchment to you and slowly chews it into usable knowledge.",
                    "",
                    "Only one parchment can be inserted at a time. When the digestion finishes, the entry blooms into your Codex if its prerequisites are still satisfied.",
                    "",
                    "Breaking any part dismantles the whole creature and returns the brain, slime, and inserted parchment."
            ), BookPage.Renderer.text(
                    "The slime cap changes the temperament of the digester.",
                    "",
                    "Slime is steady. Honey digests more slowly but gently. Magma digests faster, for scholars with sturdy eyebrows.",
                    "",
                    "The entire cap must be the same slime type; mixed tops fail to wake."
            ))
    );

    /**
     * The first text half ends with two empty strings, passed as two extra arguments after the
     * last sentence. The second half names the storage items but shows neither a recipe nor an
     * icon. Those appear in JARS and PIPES.
     */
    public static final List<BookPage> SPORE_ESSENCE = List.of(
            new BookPage("Spore Essence", BookPage.Renderer.text(
                    "Spore Essence is liquid sporeprint: dense, volatile, and useful only when moved into the right vessel.",
                    "The Infunthink Cauldron loosens spores from thrown items for research and cauldron work. Later, the Photophago extracts essence from items by consuming light.",
                    "Extraction consumes or transforms the material being read, so do not feed tools anything you need to keep.",
                    "",
                    ""
            ), BookPage.Renderer.text(
                    "Loose essence is unsafe to leave simmering.",
                    "Use Harmionic Glass containers, flasks, Corks, and transfer modifiers to store and move it without turning excess work into local Entropy."
            ))
    );

    /**
     * The first page holds text plus a cauldron recipe (ORDER 2 with Glass gives Harmionic Glass)
     * at y = 120, then text plus the Spore Vessel grid at y = 40. The second page holds the flask
     * grid, then the Cork cauldron recipe (DECAY 2 with Bark) at y = 140. cauldronRecipe takes the
     * SporeAmount first, then the input item, then the output item.
     */
    public static final List<BookPage> JARS = List.of(
            new BookPage("Storing Essence", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Harmionic Glass can hold Essence without letting it leak.",
                            "Use ORDER essence and ordinary Glass in an Infunthink Cauldron to make it.",
                            "Vessels and flasks made from Harmionic Glass are the safe containers for stored spores."
                    ),
                    BookPage.Renderer.cauldronRecipe(
                            new SporeAmount(SporeRecord.empty().add(SporeType.ORDER, 2)),
                            Items.GLASS,
                            BlockRegistry.HARMIONIC_GLASS.get().asItem()
                    ).translatedBy(0, 120)
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "A vessel crafted from Harmionic Glass can hold essence in its liquid form"
                    ),
                    BookPage.Renderer.craftingRecipe(BlockRegistry.SPORE_VESSEL.get().asItem(), (nodes) -> {
                        // The vessel grid uses every index from 0 to 8 except 4. The Cork sits at
                        // 1 and Harmionic Glass fills the other seven. These lambdas build pairs
                        // with new Pair<> where other recipes call Pair.of. Both forms take the
                        // slot index first and the item second.
                        nodes.add(new Pair<>(0, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(1, ItemsRegistry.CORK.get()));
                        nodes.add(new Pair<>(2, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(3, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(5, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(6, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(7, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(8, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                    }).translatedBy(0, 40)
            )),
            new BookPage("Bark", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "A flask crafted from Harmionic Glass can hold essence in its liquid form"
                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.EMPTY_SPORE_FLASK.get().asItem(), (nodes) -> {
                        // Harmionic Glass at indices 3, 5 and 7 only, three Pairs in all. The
                        // result is EMPTY_SPORE_FLASK, passed through asItem() as the grid's
                        // output.
                        nodes.add(new Pair<>(3, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(5, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                        nodes.add(new Pair<>(7, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                    }).translatedBy(0, 40)
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Corks can be used to seal up jars. Their porous composition allows for Modifiers to be inserted while keeping the flow of spores under control.",
                            "",
                            "Get Bark by right-clicking a log with an axe, then finish the Cork in an Infunthink Cauldron with DECAY essence."
                    ),
                    BookPage.Renderer.cauldronRecipe(
                            new SporeAmount(SporeRecord.empty().add(SporeType.DECAY, 2)),
                            ItemsRegistry.BARK.get(),
                            ItemsRegistry.CORK.get()
                    ).translatedBy(0, 140)
            ))
    );

    /**
     * A single page whose second renderer is the crafting grid itself. It has no composite wrapper
     * and no translatedBy, so it is drawn at that renderer's own origin. The text half is four
     * sentences in the varargs form.
     */
    public static final List<BookPage> PIPES = List.of(
            new BookPage("Moving Essence", BookPage.Renderer.text(
                    "Aureatic Channels are the stable frame for moving Spore Essence through a storage network.",
                    "Craft them from Bark, Iron Ingots, Sporadic Clips, and Harmionic Glass.",
                    "Channels connect in every direction, including vertically. Some connections may be hard to see, but the network still uses them.",
                    "Attach transfer modifiers to Corks and vessels to decide where essence is pulled or pushed."
            ), BookPage.Renderer.craftingRecipe(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), (nodes) -> {
                // All nine indices are filled: Bark at 0, 2, 6 and 8, Iron Ingot at 1 and 7,
                // Sporadic Clips at 3 and 5, and Harmionic Glass at 4. Sporadic Clips comes from
                // SPORE_FANG's second page, so a reader needs that entry for this recipe.
                nodes.add(new Pair<>(0, ItemsRegistry.BARK.get()));
                nodes.add(new Pair<>(1, Items.IRON_INGOT));
                nodes.add(new Pair<>(2, ItemsRegistry.BARK.get()));
                nodes.add(new Pair<>(3, ItemsRegistry.SPORADIC_CLIPS.get()));
                nodes.add(new Pair<>(4, BlockRegistry.HARMIONIC_GLASS.get().asItem()));
                nodes.add(new Pair<>(5, ItemsRegistry.SPORADIC_CLIPS.get()));
                nodes.add(new Pair<>(6, ItemsRegistry.BARK.get()));
                nodes.add(new Pair<>(7, Items.IRON_INGOT));
                nodes.add(new Pair<>(8, ItemsRegistry.BARK.get()));
            }))
    );

    /**
     * The first page's first half is a composite of three parts: a one-sentence text at the
     * origin, the Photophago grid at y = 36 and a second text at y = 100. Its second half is plain
     * text. The second page uses a one-line text as a heading and shows the Photophago Base grid
     * untranslated.
     */
    public static final List<BookPage> DILUTING = List.of(
            new BookPage("Diluting Essence", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "The Photophago uses consumed light to extract Essence from material forms."
                    ),
                    BookPage.Renderer.craftingRecipe(BlockRegistry.PHOTOPHAGO.asItem(), (nodes) -> {
                        // Mycelial Pad at 1, Smooth Stone at 3, 4 and 5, and Photophago Base at 7.
                        // Indices 0, 2, 6 and 8 are empty. The base recipe itself is on the next
                        // page of this list.
                        nodes.add(new Pair<>(1, BlockRegistry.MYCELIAL_PAD.get().asItem()));
                        nodes.add(new Pair<>(3, Blocks.SMOOTH_STONE.asItem()));
                        nodes.add(new Pair<>(4, Blocks.SMOOTH_STONE.asItem()));
                        nodes.add(new Pair<>(5, Blocks.SMOOTH_STONE.asItem()));
                        nodes.add(new Pair<>(7, ItemsRegistry.PHOTOPHAGO_BASE.get()));
                    }).translatedBy(0, 36),
                    BookPage.Renderer.text(
                            "The Photophago first tries to consume the light source directly under it.",
                            "The extraction process destroys that light source, so keep decoration out of its mouth."
                    ).translatedBy(0, 100)
            ), BookPage.Renderer.text(
                            "It holds up to 16 essence of any type. Stored essence can decay into Entropy if it is not extracted and contained.",
                            "If no light source sits below it, reports say the Photophago may consume random nearby light sources, especially when local Entropy is high.",
                            "",
                            "It accepts modifiers as if it were a Vessel."
                    )
            ),
            new BookPage("Photophago Base", BookPage.Renderer.text("Photophago Base"),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.PHOTOPHAGO_BASE.get().asItem(), (nodes) -> {
                                // Every index from 0 to 8 is used exactly once: Gold Ingot at 0,
                                // 2, 6 and 8, Spore Spyglass Lens at 1 and 7, Quartz at 3,
                                // Prismarine Shard at 4 and Amethyst Shard at 5.
                                nodes.add(new Pair<>(0, Items.GOLD_INGOT.asItem()));
                                nodes.add(new Pair<>(1, ItemsRegistry.SPORE_SPYGLASS_LENS.get().asItem()));
                                nodes.add(new Pair<>(2, Items.GOLD_INGOT.asItem()));
                                nodes.add(new Pair<>(3, Items.QUARTZ.asItem()));
                                nodes.add(new Pair<>(4, Items.PRISMARINE_SHARD.asItem()));
                                nodes.add(new Pair<>(5,Items.AMETHYST_SHARD.asItem()));
                                nodes.add(new Pair<>(6,  Items.GOLD_INGOT.asItem()));
                                nodes.add(new Pair<>(7,  ItemsRegistry.SPORE_SPYGLASS_LENS.get().asItem()));
                                nodes.add(new Pair<>(8,  Items.GOLD_INGOT.asItem()));
                            }
                    )

            )
    );

    /**
     * Holds three BookPage entries. The Blank Modifier grid is shown first. Four modifier recipes
     * follow, and each uses the Blank Modifier at index 0 plus one extra item at index 1. The last
     * page pairs the Spore Void composite with an empty half, so the list ends on a half that
     * draws nothing.
     */
    public static final List<BookPage> FAUCETS = List.of(
            new BookPage("Pulling and Pushing", BookPage.Renderer.composite(
                    BookPage.Renderer
                            .text("It is possible to attach Modifiers to Corks and Shrooms to pull, push or manipulate their stored essence"),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.BLANK_MODIFIER.get(), (nodes) -> {
                                // Sporadic Clips at 0 and 8 and a Gold Ingot at 4. Every other
                                // index is empty, three Pairs in all.
                                nodes.add(new Pair<>(0, ItemsRegistry.SPORADIC_CLIPS.get()));
                                nodes.add(new Pair<>(4, Items.GOLD_INGOT));
                                nodes.add(new Pair<>(8, ItemsRegistry.SPORADIC_CLIPS.get()));
                            }
                    ).translatedBy(0, 70)

            ), BookPage.Renderer.composite(
                    BookPage.Renderer
                            .text("Spore Faucet:",
                                    "",
                                    "This modifier will push all Essence into any available containers.",
                                    "It will prioritize already filled containers for each available spore type",
                                    "If a spore type cannot be pushed, it might pluck the whole pipeline, as well as decay into entropy"
                            ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.PUSH_MODIFIER.get(), (nodes) -> {
                                // Push modifier: Blank Modifier at 0 and Redstone at 1. This
                                // two-index shape is repeated by the pull, filter and void recipes
                                // below.
                                nodes.add(new Pair<>(0, ItemsRegistry.BLANK_MODIFIER.get()));
                                nodes.add(new Pair<>(1, Items.REDSTONE));
                            }
                    ).translatedBy(0, 100)
            )),
            new BookPage("Modifiers", BookPage.Renderer.composite(
                    BookPage
                            .Renderer.text("Spore Vacuum:",
                                    "",
                                    "This modifier will pull all available Essence from any available containers.",
                                    "It will respect the Spore Type limitations of the container",
                                    "This modifier can be idle"
                                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.PULL_MODIFIER.get(), (nodes) -> {
                                // Pull modifier: Blank Modifier plus a Lapis Block. Because the
                                // shape matches the push recipe, only the item at index 1 tells
                                // the two apart on the page.
                                nodes.add(new Pair<>(0, ItemsRegistry.BLANK_MODIFIER.get()));
                                nodes.add(new Pair<>(1,Items.LAPIS_BLOCK));
                            }
                    ).translatedBy(0, 100)

            ), BookPage.Renderer.composite(
                    BookPage
                            .Renderer.text("Spore Tag:",
                                    "This modifier will lock the spore type of the container to the spore type at type of modifier application",
                                    "This means that the container is no longer available to take inputs of a different type other than the tag's, even if it is empty"
                            ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.FILTER_MODIFIER.get(), (nodes) -> {
                                // Filter modifier: Blank Modifier plus a Slime Ball. The grid sits
                                // at y = 100 below its text, like the other modifier recipes.
                                nodes.add(new Pair<>(0, ItemsRegistry.BLANK_MODIFIER.get()));
                                nodes.add(new Pair<>(1, Items.SLIME_BALL));
                            }
                    ).translatedBy(0, 100)
            )),
            new BookPage("Modifiers", BookPage.Renderer.composite(
                    BookPage
                            .Renderer.text("Spore Void:",
                                    "This modifier will COMPLETELY VOID any extra Essence that reaches the container and is of the same type of the current essence",
                                    "It voids essence in all sides of the container",
                                    "It may reduce the container's capacity by 50%"
                            ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.VOID_MODIFIER.get(), (nodes) -> {
                                // Void modifier: Blank Modifier plus an Ender Pearl. This is the
                                // last recipe in FAUCETS, and its page's other half is empty.
                                nodes.add(new Pair<>(0, ItemsRegistry.BLANK_MODIFIER.get()));
                                nodes.add(new Pair<>(1, Items.ENDER_PEARL));
                            }
                    ).translatedBy(0, 100)

            ), BookPage.Renderer.empty()
            ));

    /**
     * Both halves use the joined-component form. The first ends with an empty string, so its
     * joined text ends in a trailing newline. The second half's eight-spore limit is a literal
     * here. HYPHAE_CHALK repeats it, so the two pages must be edited together to stay in step. By
     * that text, a vessel holding 12 spores gives one chalk of 8 and keeps 4.
     */
    public static final List<BookPage> FOSSILIZED_MYCELIUM_CRUST = List.of(
            new BookPage("Fossilized Mycelium Crust", BookPage.Renderer.text(
                    Optional.of(Component.literal(String.join("\n",
                            "For ages beyond counting, drifting spores settled upon ancient rock, slowly binding with it",
                            "under the weight of the earth until fungus and stone became one. The result is a brittle crust",
                            "humming with the memory of a life long past. Fossilized Mycelium Crust can be found in the Overworld",
                            "between roughly Y=-80 and Y=50. Mine it with the correct tool to receive Fossilized Mycelium,",
                            "a porous ceramic material which holds a deep connection with the Aureatic Veil.",
                            ""
                    )))),
                    BookPage.Renderer.text(
                            Optional.of(Component.literal(String.join("\n",
                                    "Fossilized Mycelium bonds nicely to Sporebound Moss, although the connection is not strong enough",
                                    "to forge a new item by itself. Its structure does, however, make it useful in more complex tools",
                                    "such as the Aureatic Staff.",
                                    "",
                                    "To bind that energy into a usable form, use a piece of Fossilized Mycelium on a Spore Vessel",
                                    "that contains spores. The fossil is consumed, creating one Hyphae Chalk filled with up to eight",
                                    "spores of the vessel's type. If the vessel contains more than eight, only eight are crystallized;",
                                    "the remaining spores stay in the vessel.",
                                    "",
                                    "Using it on an empty vessel creates no chalk and does not consume the Fossilized Mycelium."
                            )))
                    )
            )
    );

    /**
     * Declared above SPORE_FANG, which reads it by simple name. The forward-reference rule that
     * places INFUNTHINK_CAULDRON_CRAFT_IMAGE above its list applies here too.
     */
    static final Identifier SPOREBOUND_MOSS_CRAFT_IMAGE =
            Identifier.fromNamespaceAndPath("shrooms", "textures/gui/codex/sporebound_moss_craft_image.png");

    /**
     * Holds three BookPage entries. Most composite halves stack a heading text at the origin, a
     * crafting grid at (50, 20) and explanatory text lower down. On the second page, the second
     * composite puts the moss image at y = 15 and its text at y = 100. It then calls
     * translatedBy(0, -20) on the composite itself, so the whole group carries one more shift.
     */
    public static final List<BookPage> SPORE_FANG = List.of(
            new BookPage("Spore Fang", BookPage.Renderer.text(
                 Optional.of(Component.literal(String.join("\n",
                    "As energy flows through the veins of time, it seems to propel tiny explosions of pure energetic particles.",
                    "Those particles, called Spores, are naturally attracted to blocks, items, and creatures, attaching themselves to the world and forming a sporeprint in the process.",
                    "Those spores can be harvested by understanding their natural composition and using the right tools.",
                    "",
                    "The Spore Fang tool is used to scratch the surface of materials and unveil their sporeprint."
                 )))), BookPage.Renderer.composite(
                                BookPage.Renderer.text("Spore Fang"),
                                BookPage.Renderer.craftingRecipe(ItemsRegistry.SPORE_FANG.get(), (items) -> {
                                    // Sporadic Clips at indices 0, 1, 2, 3 and 5, with sticks at 4
                                    // and 7. Indices 6 and 8 are empty. That is five clips in all,
                                    // which ties this recipe to the clip recipe on the next page.
                                    items.add(Pair.of(0, ItemsRegistry.SPORADIC_CLIPS.get()));
                                    items.add(Pair.of(1, ItemsRegistry.SPORADIC_CLIPS.get()));
                                    items.add(Pair.of(2, ItemsRegistry.SPORADIC_CLIPS.get()));
                                    items.add(Pair.of(3, ItemsRegistry.SPORADIC_CLIPS.get()));
                                    items.add(Pair.of(4, Items.STICK));
                                    items.add(Pair.of(5, ItemsRegistry.SPORADIC_CLIPS.get()));
                                    items.add(Pair.of(7, Items.STICK));
                                }).translatedBy(50, 20),
                                BookPage.Renderer.text(
                                        "\n",
                                        "The Spore Fang knows each and every spore type you have encountered, and will automatically",
                                        "detect and discover Composite Spore Types when their parents are already known.",
                                        "Think of it as a Pokedex for Spore Types."
                                ).translatedBy(0, 85)
                        )
            ),
            new BookPage("Sporadic Clips", BookPage.Renderer.composite(
                         BookPage.Renderer.text("Sporadic Clips"),
                         BookPage.Renderer.craftingRecipe(ItemsRegistry.SPORADIC_CLIPS.get(), (items) -> {
                                 // Only two ingredients: Sporebound Moss at 0 and a stick at 3.
                                 // The moss's own source is shown as an image on the same page
                                 // instead of a grid.
                                 items.add(Pair.of(0, ItemsRegistry.SPOREBOUNDED_MOSS.get()));
                                 items.add(Pair.of(3, Items.STICK));
                         }).translatedBy(50, 20),
                         BookPage.Renderer.text(
                                    "Attaching Sporebound Moss to a stick causes it to bind to the woody surface, devouring some of it.",
                                    "It interacts with the stick as its spore-sensitive mossy body is dragged through the world.",
                                    "This behavior bridges invisible spore compositions to the tangible world."
                         ).translatedBy(0, 85)
                         ),
                         BookPage.Renderer.composite(BookPage.Renderer.text("Sporebound moss"),
                                 BookPage.Renderer.image(SPOREBOUND_MOSS_CRAFT_IMAGE, 150, 80).translatedBy(0,15),
                                 BookPage.Renderer.text(
                                 "The high relative humidity combined with a constant spore flow creates the perfect environment for magic spores to thrive. Drop a Dampf Kokedama on a water block under a blossom for it to mature. It will slowly grow into Sporebound moss",
                                 "When dropped, the Kokedama Ball keeps its stack count, movement, and growth progress as a real world object. Its progress is persisted, so you can pick it up and move it before it matures. Be careful that it does not despawn!").translatedBy(0,100)).translatedBy(0,-20)
            ),
            new BookPage("Sporadic Clips", BookPage.Renderer.composite(
                         BookPage.Renderer.text("Dampf Kokedama"),
                         BookPage.Renderer.craftingRecipe(ItemsRegistry.DAMPF_KOKEDAMA.get(), (items) -> {
                                 // Pairs are added out of index order, with 6 before 4. Each pair
                                 // carries its own slot index, so the list order is not the slot
                                 // order. The slots are bone meal at 0, string at 2, dirt at 4 and
                                 // slime ball at 6.
                                 items.add(Pair.of(0, Items.BONE_MEAL));
                                 items.add(Pair.of(2, Items.STRING));
                                 items.add(Pair.of(6, Items.SLIME_BALL));
                                 items.add(Pair.of(4, Items.DIRT));
                         }).translatedBy(50, 20)
                         ),

                         BookPage.Renderer.composite(
                                 BookPage.Renderer.text("Mycelial Pad"),
                                 BookPage.Renderer.craftingRecipe(BlockRegistry.MYCELIAL_PAD.asItem(), (i) -> {
                                     // Gold Ingot, Slime Ball and Sporebound Moss at indices 0, 1
                                     // and 2. This is the Mycelial Pad that the Photophago recipe
                                     // in DILUTING uses at index 1.
                                     i.add(Pair.of(0, Items.GOLD_INGOT));
                                     i.add(Pair.of(1, Items.SLIME_BALL));
                                     i.add(Pair.of(2, ItemsRegistry.SPOREBOUNDED_MOSS.get()));
                                 }).translatedBy(50, 20)
                         )
            ),
            new BookPage("Seeing through", BookPage.Renderer.composite(
                    BookPage.Renderer.text("Monocle on a Stick"),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.SPORE_SPYGLASS.get(), i -> {
                        // Spore Spyglass Lens at 1, string at 3 and 5, slime ball at 4 and stick
                        // at 7. The grid is drawn at y = 10 and its text at y = 80.
                        i.add(Pair.of(1, ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
                        i.add(Pair.of(3, Items.STRING));
                        i.add(Pair.of(4, Items.SLIME_BALL));
                        i.add(Pair.of(5, Items.STRING));
                        i.add(Pair.of(7, Items.STICK));
                    }).translatedBy(0, 10),
                    BookPage.Renderer.text(
                            "Hold in your hand to see the sporeprint of whatever you're pointing at.",
                            "It can only show spore compositions for already known items, so using the Monocle together with the Spore Fang is very practical.",
                            "Scan items, mobs, or blocks to learn about the composition of the world."
                    ).translatedBy(0, 80)
            ), BookPage.Renderer.composite(
                              BookPage.Renderer.text("Sporadic Lens"),
                              BookPage.Renderer.craftingRecipe(ItemsRegistry.SPORE_SPYGLASS_LENS.get(), i -> {
                                  // Added in scrambled order, but each index from 0 to 8 is used
                                  // exactly once: Fossilized Mycelium at 0, 2 and 7, Sporadic
                                  // Clips at 1, 6 and 8, String at 3 and 5, and Glass Pane at 4.
                                  // When editing, check that no index is repeated or left out.
                                  i.add(Pair.of(0, ItemsRegistry.FOSSILIZED_MYCELIUM.get()));
                                  i.add(Pair.of(2, ItemsRegistry.FOSSILIZED_MYCELIUM.get()));
                                  i.add(Pair.of(7, ItemsRegistry.FOSSILIZED_MYCELIUM.get()));
                                  i.add(Pair.of(1, ItemsRegistry.SPORADIC_CLIPS.get()));
                                  i.add(Pair.of(8, ItemsRegistry.SPORADIC_CLIPS.get()));
                                  i.add(Pair.of(6, ItemsRegistry.SPORADIC_CLIPS.get()));
                                  i.add(Pair.of(3, Items.STRING));
                                  i.add(Pair.of(5, Items.STRING));
                                  i.add(Pair.of(4, Items.GLASS_PANE));
                              }).translatedBy(0, 10),
                              BookPage.Renderer.text(
                                      "It optically interacts with the Spore Veil, showing the amount of spores something might be holding.",
                                      "Equip the Spore Spyglass Lens in your offhand, then hover over an item to inspect its spore composition."
                              ).translatedBy(0, 80)
                      )
            ));

    /**
     * Holds three BookPage entries. The third draws the ritual for CodexEntry.SET_DAY_RITUAL_KEY
     * at y = 80 under its text and leaves its other half empty. SET_DAY_RITUAL uses the same key,
     * so both entries draw the same ritual layout.
     */
    static final List<BookPage> DEMONOLOGY = List.of(
            new BookPage("Demonology", BookPage.Renderer.text( "A material, made of a combination of Spore Essence and Fossilized Mycelium, reveals to hold",
                    "a material connection with the Sporadic Veil, and is even able to bridge any available mass through it",
                    "",
                    "",
                    "These patterns are called Hyphae Runes."
                    ), BookPage.Renderer.text(
                    "The connection, however, has proven to be most effective on a smaller scale, and will hardly hold for anything much bigger than an item.",
                    "",
                    "",
                   "Just Runes and paint are not enough to establish a connection, as the Runes need something in this plane to attach to."
                  )
            ),
            new BookPage("Hyphae Runes", BookPage.Renderer.text(
                    "Hyphae Runes are patterns that establish a material connection with the Sporadic Veil.",
                    "Right-click a solid block with Hyphae Chalk to paint one Rune on its top face. Each successful stroke consumes one chalk durability.",
                    "Drop a filled Spore Flask onto a Rune to charge that Rune with the flask's spores. Other dropped items are slowly digested into their sporeprint.",
                    "",
                    "Be careful not to throw anything you do not wish to lose into a Rune!"
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "A ritual uses one catalyst and nearby charged runes.",
                            "",
                            "Right-click the catalyst into the Rune that will perform the ritual. The matching ritual entry must already be discovered, or the attempt backfires.",
                            "",
                            "After settling, runes randomly dissipate generated local entropy while they remain in place.",
                            "",
                            "Runes can see other Runes up to 3 blocks away. They draw required spores from those nearby Runes, but do not relay beyond their own search range."
                    )
            )),
    new BookPage("Hyphae Runes", BookPage.Renderer.composite(
            BookPage.Renderer.text(
                    "Every ritual shown in this Codex uses the same layout language.",
                    "",
                    "For Call of Dawn, charge one nearby Rune with Fire essence. Then right-click a Diamond into a Cognition-charged Mind Hive Rune to draw the Fire and perform the ritual."
            ),
            BookPage.Renderer.ritual(CodexEntry.SET_DAY_RITUAL_KEY).translatedBy(0, 80)
    ),BookPage.Renderer.empty()));

    /**
     * Two text halves with no icon or recipe. The ten-use and eight-spore figures are literal
     * strings, repeated from FOSSILIZED_MYCELIUM_CRUST's text rather than shared through a
     * constant.
     */
    static final List<BookPage> HYPHAE_CHALK = List.of(
            new BookPage("Hyphae Chalk", BookPage.Renderer.text(
                    "Hyphae Chalk is made by using Fossilized Mycelium on a Spore Vessel that contains spores.",
                    "The fossil is consumed, and up to eight spores of the vessel's current type are crystallized into one chalk.",
                    "Using Fossilized Mycelium on an empty vessel does nothing and does not consume the fossil."
            ), BookPage.Renderer.text(
                    "Right-click a solid block with Hyphae Chalk to draw a Hyphae Rune on top of it.",
                    "Each chalk has ten uses. A failed placement keeps the chalk intact.",
                    "Runes cannot be painted on unsupported air or on top of block entities."
            ))
    );

    /**
     * Two text halves with no recipe or icon. The staff's recipe and controls are on
     * AUREATIC_STAFF.
     */
    public static final List<BookPage> MASONRY = List.of(
            new BookPage("Masonry", BookPage.Renderer.text(
                    "A shaped implement can give intention to magic that would otherwise disperse through the Sporadic Veil.",
                    "",
                    "Wands are light implements suited to concise gestures. Staffs provide a larger frame for recording deliberate movement before releasing a spell.",
                    "",
                    "Each implement only answers to spells it has been taught; unfamiliar motions simply fade."
            ), BookPage.Renderer.text(
                    "The Aureatic Staff is the first proven implement in this discipline.",
                    "",
                    "Its fossilized mycelium remembers motion, its crystal focuses intent, and its crooked handle keeps the wielder anchored while drawing through the Veil.",
                    "",
                    "Other implements may be possible, but none are documented here until they are understood."
            ))
    );

    /**
     * The first half is text plus the staff grid at y = 85. The second half is a bare text
     * renderer, not wrapped in a composite.
     */
    public static final List<BookPage> AUREATIC_STAFF = List.of(
            new BookPage("Aureatic Staff", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Craft the staff from a Crooked Twig, Fossilized Mycelium, Gold, and an Amethyst Shard.",
                            "",
                            "Hold use to reveal the mycelial radial. Move toward an outer direction, then drag its Aureae back into the center to add that direction to the mix."
                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.AUREATIC_STAFF.get(), ingredients -> {
                        // Gold Ingot at 1, Amethyst Shard at 2, Fossilized Mycelium at 4 and
                        // Crooked Twig at 6. Five indices stay empty.
                        ingredients.add(Pair.of(1, Items.GOLD_INGOT));
                        ingredients.add(Pair.of(2, Items.AMETHYST_SHARD));
                        ingredients.add(Pair.of(4, ItemsRegistry.FOSSILIZED_MYCELIUM.get()));
                        ingredients.add(Pair.of(6, ItemsRegistry.CROOKED_TWIG.get()));
                    }).translatedBy(0, 85)
            ),
            BookPage.Renderer.text(
                    "The center always shows the current mix. When its directions match a known spell, the staff is ready. Release use to cast.",
                    "",
                    "Releasing an incomplete or unknown sequence casts nothing. The staff clears its ready state and recorded gestures after release, whether the spell succeeds or fails.",
                    "",
                    "Begin holding again to record a fresh sequence."
            )
    )
    );


    /**
     * Holds two BookPage entries. The first page's first half combines text with the stick grid at
     * y = 82. The second page is two text halves. The 16-block range, the dimension rule and the
     * frequency cycling are string literals, not read from any constant.
     */
    public static final List<BookPage> STICKY_SLIMY_STICK = List.of(
            new BookPage("Sticky Slimy Stick", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Craft this reusable network tool from a Slime Ball, a Blank Modifier, and a Stick.",
                            "",
                            "Use the stick on a Magic Cauldron containing spores to draw one unit of its first available spore. The slime changes color to show the selected spore frequency."
                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.STICKY_SLIMY_STICK.get(), ingredients -> {
                        // Slime Ball at 1, Blank Modifier at 4 and Stick at 7, three indices each
                        // three apart. The Blank Modifier recipe is on FAUCETS.
                        ingredients.add(Pair.of(1, Items.SLIME_BALL));
                        ingredients.add(Pair.of(4, ItemsRegistry.BLANK_MODIFIER.get()));
                        ingredients.add(Pair.of(7, Items.STICK));
                    }).translatedBy(0, 82)
            ),
            BookPage.Renderer.text(
                    "Install transfer modifiers before linking them. With a spore selected, use the stick on one modifier, then on a second modifier to connect both at that frequency.",
                    "",
                    "Both endpoints must be in the same dimension and no more than 16 blocks apart. A successful connection clears the held endpoint, but keeps the selected spore and its color for the next link.",
                    "",
                    "Without a selected spore, normal use fails. An invalid stored endpoint is replaced by the next valid modifier; an out-of-range or repeated endpoint does not complete a connection."
            )
    ),
    new BookPage("Copying Networks", BookPage.Renderer.text(
            "A transfer modifier can belong to several networks at different frequencies at the same time. Shift-use one to copy a frequency onto the stick and store that modifier as the first endpoint.",
            "",
            "When several frequencies are present, repeated shift-use cycles through only those present, in primal spore order, then wraps to the first. The stick's color shows the selected frequency.",
            "",
            "Normal-use a second installed modifier to extend the selected network. Its other-frequency connections remain intact, so one modifier can carry several independent networks."
    ), BookPage.Renderer.text(
            "Missing frequencies are skipped. If the stick's current frequency is absent, the first present frequency is selected.",
            "",
            "Shift-use fails when the modifier has no network frequency to copy and leaves the stick's selected frequency and held endpoint unchanged.",
            "",
            "The glowing thread from the held endpoint is a guide, not a connection. It appears only while the stored endpoint and selected spore are valid in your current dimension.",
            "",
            "If an endpoint was removed or belongs to another dimension, normal-use a valid installed modifier to begin again."
    ))
    );

    /**
     * The first half spells out the gesture as arrow characters in a string indented with spaces.
     * It is text, not a ritual or recipe renderer, so changing the spell's gesture means editing
     * this literal and the matching description by hand.
     */
    public static final List<BookPage> FIREBALL = List.of(
            new BookPage("Fireball",
                    BookPage.Renderer.text(
                            "Gesture sequence:",
                            "",
                            "        ^  >  >  <  ^",
                            "",
                            "While holding the Aureatic Staff, drag up, right, right, left, then up into the radial's center. When the center shows the completed mix, release to cast."
                    ),
                    BookPage.Renderer.text(
                            "Fireball launches a burning projectile in the direction you face.",
                            "",
                            "The projectile can ignite blocks and harm creatures—including allies and the caster at close range. Check the path and what lies beyond the target before releasing it.",
                            "",
                            "An incorrect or incomplete gesture produces no projectile and resets the staff."
                    )
            )
    );

    /**
     * Text plus the ritual renderer for COGNITION_CATALYST_KEY, with no translatedBy. Unlike
     * DEMONOLOGY's ritual page, the diagram is drawn at the origin of its half.
     */
    public static final List<BookPage> COGNITION_CATALYST = List.of(
            new BookPage("Hive Minding", BookPage.Renderer.text( "Manipulate the all-connected ever-changing all-constant",
                    "",
                    "Whenever Cognition essence is digested by a rune, it will try to assume conscience over the living hyphae",
                    "Excess essence will be released as entropy",
                    "",
                    "An active Hive Mind, that is a rune that has Cognition essence, will also consume essence from nearby runes when catalysing an item, creating so a way of infusing normal materials with Spore Energy"
                   ), BookPage.Renderer.ritual(CodexEntry.COGNITION_CATALYST_KEY))
    );

    /**
     * This and the next five lists share one shape: a text half and a ritual half keyed by a
     * CodexEntry constant, with no offsets. All six keys differ: SET_DAY_RITUAL_KEY,
     * SET_MIDNIGHT_RITUAL_KEY, SET_THUNDERSTORM_KEY, SET_CLEAR_WEATHER_KEY, SET_RAIN_KEY and
     * LIGHTNING_RITUAL_KEY.
     */
    public static final List<BookPage> SET_DAY_RITUAL = List.of(
            new BookPage("Call of Dawn", BookPage.Renderer.text( "Forwards time until the next morning"
            ), BookPage.Renderer.ritual(CodexEntry.SET_DAY_RITUAL_KEY)
    ));

    /**
     * The same shape as SET_DAY_RITUAL. Only the title, the one-line text and the key change.
     */
    public static final List<BookPage> SET_MIDNIGHT_RITUAL = List.of(
            new BookPage("Call of the High Moon", BookPage.Renderer.text( "Forwards time until the next midnight"
            ), BookPage.Renderer.ritual(CodexEntry.SET_MIDNIGHT_RITUAL_KEY)
    ));

    public static final List<BookPage> SET_THUNDERSTORM_RITUAL = List.of(
            new BookPage("Call of the Lightning Lion", BookPage.Renderer.text( "Starts a thunderstorm"
            ), BookPage.Renderer.ritual(CodexEntry.SET_THUNDERSTORM_KEY)
    ));

    public static final List<BookPage> SET_CLEAR_WEATHER_RITUAL = List.of(
            new BookPage("Call of the Environmental Cleansing", BookPage.Renderer.text( "Clears the weather"
            ), BookPage.Renderer.ritual(CodexEntry.SET_CLEAR_WEATHER_KEY)
    ));

    public static final List<BookPage> SET_RAIN_RITUAL = List.of(
            new BookPage("Call of Tupa", BookPage.Renderer.text( "Starts a storm"
            ), BookPage.Renderer.ritual(CodexEntry.SET_RAIN_KEY)
    ));

    /**
     * The only one of these six ritual lists whose text half passes two sentences instead of one.
     */
    public static final List<BookPage> LIGHTNING_RITUAL = List.of(
            new BookPage("Ritual of Lightning", BookPage.Renderer.text(
                    "Calls lightning onto the block between nearby Hyphae Runes, but only while rain is falling.",
                    "When lightning strikes sand, the heat fuses it into Fulcrito: a hollow glassy lightning tube with a sandy outer shell."
            ), BookPage.Renderer.ritual(CodexEntry.LIGHTNING_RITUAL_KEY)
    ));

    /**
     * Holds two BookPage entries. The first page's composite shows the ENLIGHTMENT_STONE icon at
     * (65, 95) under four text arguments. The second page shows the GNOME_BEARD_HAIR icon, the
     * same item and offset used by the GNOME_BEARD_HAIR list.
     */
    public static final List<BookPage> GNOMANCY = List.of(
            new BookPage("Gnomes", BookPage.Renderer.text(
                    "Gnomes understand sporemancy through habit, bargains, and practical superstition.",
                    "Their trades turn simple materials into the first contracts, gifts, and garments that guide early Shroomatic study.",
                    "",
                    "Find them near Aurealis Forests and Gnome Huts within the Mycelial Forest."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Gnomes especially value Paper as a surface for contracts and spontaneous Codex knowledge.",
                            "Offer the right trade goods to a gnome and it may return a contract, a robe, or a Gnome Gift.",
                            "",
                            "Open Gnome Gifts by hand. Before Gnome Trading is researched they reveal that lesson; after it, they reveal an Inert Ring."
                    ),
                    BookPage.Renderer.item(ItemsRegistry.ENLIGHTMENT_STONE.get()).translatedBy(65, 95)
            )),
            new BookPage("A Gnome's Beard", BookPage.Renderer.text(
                    "Bring shears to a gnome. A snip of beard brings two to four strands of Gnome Beard Hair.",
                    "The shears come back, worn but usable. The beard hair is the secret ingredient that makes a Diminishroom small."
            ), BookPage.Renderer.item(ItemsRegistry.GNOME_BEARD_HAIR.get()).translatedBy(65, 95))
    );

    /**
     * Holds four BookPage entries. Four composite halves pair text with a block icon at (65, 95):
     * Gnome Hut, Mycelial Log, Mycelial Cap and Aurealis Veil, each converted to an item with
     * asItem(). The Spawning Clearings page and the last half of Aurealis Forests are text only.
     */
    public static final List<BookPage> MYCELIAL_FOREST = List.of(
            new BookPage("The Mycelial Forest", BookPage.Renderer.text(
                    "The Mycelial Forest grows in the coldest, driest reaches of the inland world, though rain still visits its cool canopy.",
                    "Vivid green grass shines against water dark as an empty sky. Beneath it all, unseen threads bind the forest into something that feels less planted than awake."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Gnome Huts can be found tucked among the growth. They are homes, meeting places, and perhaps something more.",
                            "Their residents come and go according to customs they do not explain. A patient traveler may find another hut by following the forest."
                    ),
                    BookPage.Renderer.item(BlockRegistry.GNOME_HUT.get().asItem()).translatedBy(65, 95)
            )),
            new BookPage("Mycelial Trees", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Short Mycelial Trees crowd the forest beneath hollow, umbonate caps. Their low crowns are formed from thin, half-block growths rather than ordinary leaves.",
                            "What resembles a muddy trunk is already being consumed: pale fungal hyphae creep through the wood, glowing and sparkling as they slowly dissolve it."
                    ),
                    BookPage.Renderer.item(BlockRegistry.MYCELIAL_LOG.get().asItem()).translatedBy(65, 95)
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "The open space beneath each cap shelters the active mycelium from the cold. These trees grow throughout the Mycelial Forest, where their dense, squat silhouettes are difficult to mistake.",
                            "Both the infested logs and cap growth can be gathered for building."
                    ),
                    BookPage.Renderer.item(BlockRegistry.MYCELIAL_CAP.get().asItem()).translatedBy(65, 95)
            )),
            new BookPage("Spawning Clearings", BookPage.Renderer.text(
                    "Look for a low ring of Mycelial Caps opening around pale mycelium. Four worn entrances lead to a mossy standing stone at its heart.",
                    "The canopy gives way here, leaving room to see the forest's residents approach and gather."
            ), BookPage.Renderer.text(
                    "Small forests shelter a single clearing; larger forests can hold several, spread apart among the trees.",
                    "These are open meeting places, not cages. Their inhabitants still wander through the surrounding forest."
            )),
            new BookPage("Aurealis Forests", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Aurealis Forests sometimes break through the Mycelial Forest as exposed Hyphae rising from the ground.",
                            "An Aurealis Veil always grows at the heart of the formation, quietly producing Aura."
                    ),
                    BookPage.Renderer.item(BlockRegistry.AUREALIS_VEIL.get().asItem()).translatedBy(65, 95)
            ), BookPage.Renderer.text(
                    "Their rarity is comparable to desert temples in desert lands.",
                    "Where one appears, the Veil is the center worth protecting."
            ))
    );

    /**
     * The first half shows the Love Sprinkler block item at (65, 95). The five-block range, the
     * eight-spore draw and the one-spore-per-animal cost are literals in the text.
     */
    public static final List<BookPage> LOVE_SPRINKLER = List.of(
            new BookPage("Love Sprinkler", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "A Love Sprinkler spreads concentrated Life essence among nearby animals.",
                            "Place it near adult animals and keep a Spore Vessel containing Life essence within five blocks."
                    ),
                    BookPage.Renderer.item(BlockRegistry.LOVE_SPRINKLER.get().asItem()).translatedBy(65, 95)
            ), BookPage.Renderer.text(
                    "The sprinkler draws up to eight Life spores from a nearby vessel when empty.",
                    "It encourages one eligible animal at a time to breed. Babies and animals already in love are ignored.",
                    "A single Life spore is consumed for each animal affected."
            ))
    );

    /**
     * Holds two BookPage entries. On the first page, each half wraps a single text renderer in a
     * composite with that one child. On the second page, the second half is the ring icon at (65,
     * 95), outside any composite.
     */
    public static final List<BookPage> ENTROPY = List.of(
            new BookPage("Entropy", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Entropy is local contamination held by a chunk. It is not Chaos, though hungry things may use Chaos to bargain around it.",
                            "Every place begins with its own background pressure. Some places are naturally quiet, some are unstable, and a few are already dense.",
                            "Entropy does not naturally recover yet. Work carefully where the ground starts to feel wrong."
                    )
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "The Magic Cauldron is the first known mutator: most shroomatic work leaves pressure behind when spores are boiled, released, or mishandled.",
                            "Repeating work in one place is safer to measure than to ignore.",
                            "When density grows high, mold can appear, the ground can turn sticky, and Sporadic Swarms may answer the disturbance."
                    )
            )),
            new BookPage("Measuring Entropy", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "",
                            "The Entropy-reading Ring is not a meter. Keep one in your inventory and watch the particles around it.",
                            "Calm motes mean the area is quiet. Agitated motes mean the environment is unstable or worse.",
                            "Extra rings do not amplify the reading."
                    )
            ), BookPage.Renderer.item(ItemsRegistry.ENTROPY_READING_RING.get()).translatedBy(65, 95))
    );

    /**
     * The cauldron recipes form a cycle: Amethyst to Quartz to Prismarine Crystals and back to
     * Amethyst, one per half. The third recipe stands alone on the second page beside an empty
     * half. Each SporeAmount holds six units split 1, 2 and 3 over three types. For example, FIRE
     * 1, ORDER 2 and ENERGY 3 turn an Amethyst Shard into Quartz. Every recipe sits at (0, 40)
     * under its heading.
     */
    public static final List<BookPage> CRYSTAL_PERMUTATION = List.of(
            new BookPage("Crystal Permutation", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Amethyst into Quartz"
                    ),
                    BookPage.Renderer.cauldronRecipe(
                            new SporeAmount(SporeRecord.empty().add(SporeType.FIRE, 1).add(SporeType.ORDER, 2).add(SporeType.ENERGY, 3)),
                            Items.AMETHYST_SHARD,
                            Items.QUARTZ
                    ).translatedBy(0, 40)
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Quartz into Prismarine"
                    ),
                    BookPage.Renderer.cauldronRecipe(
                            new SporeAmount(SporeRecord.empty().add(SporeType.WATER, 1).add(SporeType.LIGHT, 2).add(SporeType.FISH, 3)),
                            Items.QUARTZ,
                            Items.PRISMARINE_CRYSTALS
                    ).translatedBy(0, 40)
            ))
    ,
            new BookPage("Crystal Permutation", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Prismarine into Amethyst"
                    ),
                    BookPage.Renderer.cauldronRecipe(
                            new SporeAmount(SporeRecord.empty().add(SporeType.VACUUM, 3).add(SporeType.DEFICIT, 2).add(SporeType.EARTH, 1)),
                            Items.PRISMARINE_CRYSTALS,
                            Items.AMETHYST_SHARD
                    ).translatedBy(0, 40)
            ), BookPage.Renderer.empty())
    );

    /**
     * Five conversions form a loop: Slimeball, Snowball, Clay, Honeycomb, Spider Eye, then back to
     * Slimeball. The first four are packed two per page by organicPermutationPage. The fifth calls
     * organicPermutationRecipe directly and sits beside an empty half. Each recipe spends 3, 2 and
     * 1 units of three spore types, in that argument order.
     */
    public static final List<BookPage> ORGANIC_PERMUTATION = List.of(
            organicPermutationPage(
                    "Slimeball into Snowball",
                    Items.SLIME_BALL, Items.SNOWBALL,
                    SporeType.ICE, 3, SporeType.WATER, 2, SporeType.ORDER, 1,
                    "Snowball into Clay",
                    Items.SNOWBALL, Items.CLAY_BALL,
                    SporeType.EARTH, 3, SporeType.WATER, 2, SporeType.ENERGY, 1
            ),
            organicPermutationPage(
                    "Clay into Honeycomb",
                    Items.CLAY_BALL, Items.HONEYCOMB,
                    SporeType.FOOD, 3, SporeType.LIFE, 2, SporeType.ORDER, 1,
                    "Honeycomb into Spider Eye",
                    Items.HONEYCOMB, Items.SPIDER_EYE,
                    SporeType.POISON, 3, SporeType.BEAST, 2, SporeType.DECAY, 1
            ),
            new BookPage("Organic Permutation", BookPage.Renderer.composite(
                    BookPage.Renderer.text("Spider Eye into Slimeball"),
                    organicPermutationRecipe(
                            Items.SPIDER_EYE, Items.SLIME_BALL,
                            SporeType.STICKYNESS, 3, SporeType.LIFE, 2, SporeType.WATER, 1
                    )
            ), BookPage.Renderer.empty())
    );

    /**
     * Builds a whole page that holds two recipes. Each half is a composite of a heading text and
     * the recipe from organicPermutationRecipe. The arguments come in two groups of eight: title,
     * input, output, then three type and amount pairs. Swapping input and output in a group
     * reverses the conversion shown, and the spore amounts stay as given.
     */
    private static BookPage organicPermutationPage(
            String firstTitle,
            Item firstInput,
            Item firstOutput,
            SporeType firstA, int firstAmountA,
            SporeType firstB, int firstAmountB,
            SporeType firstC, int firstAmountC,
            String secondTitle,
            Item secondInput,
            Item secondOutput,
            SporeType secondA, int secondAmountA,
            SporeType secondB, int secondAmountB,
            SporeType secondC, int secondAmountC
    ) {
        // The page header is fixed here, so every page built by this helper is titled Organic
        // Permutation. Callers choose only the two headings drawn inside the halves.
        return new BookPage("Organic Permutation", BookPage.Renderer.composite(
                BookPage.Renderer.text(firstTitle),
                organicPermutationRecipe(firstInput, firstOutput, firstA, firstAmountA, firstB, firstAmountB, firstC, firstAmountC)
        ), BookPage.Renderer.composite(
                BookPage.Renderer.text(secondTitle),
                organicPermutationRecipe(secondInput, secondOutput, secondA, secondAmountA, secondB, secondAmountB, secondC, secondAmountC)
        ));
    }

    /**
     * Packs three type and amount pairs into one SporeRecord, starting from SporeRecord.empty()
     * and chaining add calls, then wraps the record in a SporeAmount. For example, ICE 3, WATER 2
     * and ORDER 1, with a Slimeball as input, show a Snowball as output. The recipe is shifted to
     * (0, 40), the same offset CRYSTAL_PERMUTATION uses, so the two permutation lists line up.
     */
    private static BookPage.Renderer organicPermutationRecipe(
            Item input,
            Item output,
            SporeType firstType, int firstAmount,
            SporeType secondType, int secondAmount,
            SporeType thirdType, int thirdAmount
    ) {
        return BookPage.Renderer.cauldronRecipe(
                new SporeAmount(SporeRecord.empty()
                        .add(firstType, firstAmount)
                        .add(secondType, secondAmount)
                        .add(thirdType, thirdAmount)),
                input,
                output
        ).translatedBy(0, 40);
    }

    /**
     * Holds two BookPage entries. The first holds the hat text and the Witchery Hat grid at y =
     * 60. The second holds the Wizard Hat grid and the Buckle grid, both at y = 40, one per half.
     * WITCHERY_HAT points at this same list, so edits here change both entries.
     */
    public static final List<BookPage> DRESS_CODE = List.of(
            new BookPage("Lab Gear", BookPage.Renderer.text(
                    "Some tools harmonize entropy generated by their wearer.",
                    "They do not erase risk. They only reduce what the wearer emits before the environment absorbs the rest."
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "Witchery Hat",
                            "",
                            "The Witchery Hat is the player-facing replacement for the old Wizard Hat role. It provides a small additive reduction to generated Entropy."
                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.WITCHERY_HAT.get(), i -> {
                        // Wizard Hat at 4 and Amethyst Shard at 1, added in falling index order.
                        // Each pair carries its own index, so the order of these calls does not
                        // set the slot.
                        i.add(Pair.of(4, ItemsRegistry.WIZARD_HAT.get()));
                        i.add(Pair.of(1, Items.AMETHYST_SHARD));
                    }).translatedBy(0, 60)
            )),
            new BookPage("Buckle", BookPage.Renderer.composite(
                    BookPage.Renderer.text("Wizard Hat"),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.WIZARD_HAT.get(), i -> {
                        // Leather at 1, 3, 5, 6 and 8, with the Buckle at 4. Indices 0, 2 and 7
                        // are empty. The Buckle recipe is on the other half of this page.
                        i.add(Pair.of(1, Items.LEATHER));
                        i.add(Pair.of(3, Items.LEATHER));
                        i.add(Pair.of(4, ItemsRegistry.BUCKLE.get()));
                        i.add(Pair.of(5, Items.LEATHER));
                        i.add(Pair.of(6, Items.LEATHER));
                        i.add(Pair.of(8, Items.LEATHER));
                    }).translatedBy(0, 40)
            ), BookPage.Renderer.composite(
                    BookPage.Renderer.text("Buckle"),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.BUCKLE.get(), i -> {
                        // Copper Ingot at 0 and 2, Gold Ingot at 1. Only three indices are filled,
                        // all below 3.
                        i.add(Pair.of(0, Items.COPPER_INGOT));
                        i.add(Pair.of(1, Items.GOLD_INGOT));
                        i.add(Pair.of(2, Items.COPPER_INGOT));
                    }).translatedBy(0, 40)
            ))
    );

    /**
     * An alias, not a copy: both names refer to the same unmodifiable list object, so an entry
     * keyed to either one shows identical pages. It must stay below DRESS_CODE. Placed above it,
     * this initializer would read DRESS_CODE by simple name before its declaration and the class
     * would not compile.
     */
    public static final List<BookPage> WITCHERY_HAT = DRESS_CODE;

    /**
     * The second half is the crafting grid at y = 70 with no composite around it. The text half
     * names the ingredients in words.
     */
    public static final List<BookPage> TINY_ROBE = List.of(
            new BookPage("Tiny Robe", BookPage.Renderer.text(
                    "Tiny Robes are crafted from leather, rabbit hide, strings, and a buckle.",
                    "A gnome who accepts one visibly keeps it, and that gnome is no longer interested in Tiny Robes."
            ), BookPage.Renderer.craftingRecipe(ItemsRegistry.TINY_ROBE.get(), i -> {
                // String at 0 and 2, Rabbit Hide at 1, 6 and 8, Leather at 3 and 5, and Buckle at
                // 4. Only index 7 is empty, so the grid uses eight of the nine indices.
                i.add(Pair.of(0, Items.STRING));
                i.add(Pair.of(1, Items.RABBIT_HIDE));
                i.add(Pair.of(2, Items.STRING));
                i.add(Pair.of(3, Items.LEATHER));
                i.add(Pair.of(4, ItemsRegistry.BUCKLE.get()));
                i.add(Pair.of(5, Items.LEATHER));
                i.add(Pair.of(6, Items.RABBIT_HIDE));
                i.add(Pair.of(8, Items.RABBIT_HIDE));
            }).translatedBy(0, 70))
    );

    /**
     * gnomeRecipe takes three items. Both calls to it in this class pass Paper as the middle
     * argument. Here Paper sits between the Tiny Robe and the Gnome's Robe.
     */
    public static final List<BookPage> GNOMES_ROBE = List.of(
            new BookPage("Gnome's Robe", BookPage.Renderer.text(
                    "Trade a Tiny Robe to a gnome to receive a Gnome's Robe.",
                    "Wearing the robe harmonizes a tiny portion of the Entropy generated by the wearer.",
                    "The effect stacks additively with other harmonizing garments."
            ), BookPage.Renderer.gnomeRecipe(
                    ItemsRegistry.TINY_ROBE.get(),
                    Items.PAPER,
                    ItemsRegistry.GNOMES_ROBE.get()
            ))
    );

    /**
     * The first half is a composite of text and the grid at y = 95. The second half is the same
     * item's icon at (65, 95).
     */
    public static final List<BookPage> PICKLETRUFFLE = List.of(
            new BookPage("Pickletruffle", BookPage.Renderer.composite(
                    BookPage.Renderer.text(
                            "The Pickletruffle is a spiky Demonology shroom tool.",
                            "Use it in your hand to draw a little blood and generate Splood from the blood and the shroom's spore configuration.",
                            "Use with caution: each draw hurts, the item can become full, and the process can kill you."
                    ),
                    BookPage.Renderer.craftingRecipe(ItemsRegistry.PICKLETRUFFLE.get(), ingredients -> {
                        // Slime Ball at 0, Cactus at 1 and Red Mushroom at 2, all vanilla items.
                        ingredients.add(Pair.of(0, Items.SLIME_BALL));
                        ingredients.add(Pair.of(1, Items.CACTUS));
                        ingredients.add(Pair.of(2, Items.RED_MUSHROOM));
                    }).translatedBy(0, 95)
            ), BookPage.Renderer.item(ItemsRegistry.PICKLETRUFFLE.get()).translatedBy(65, 95))
    );

    /**
     * The grid sits at y = 70: Paper at 3 and Blaze Powder at 5, with index 4 empty between them.
     */
    public static final List<BookPage> BINDING_CONTRACT = List.of(
            new BookPage("Binding Contract", BookPage.Renderer.text(
                    "A Binding Contract follows the Initiation Scroll family, but the writing is kindled with Blaze Powder.",
                    "George Ghoul only consumes it if he delivers the ring.",
                    "Bring the contract to the bargain, not to the ritual catalyst slot."
            ), BookPage.Renderer.craftingRecipe(ItemsRegistry.BINDING_CONTRACT.get(), i -> {
                i.add(Pair.of(3, Items.PAPER));
                i.add(Pair.of(5, Items.BLAZE_POWDER));
            }).translatedBy(0, 70))
    );

    /**
     * Uses the vanilla Blaze Powder icon at (65, 95) rather than a registry item, so it needs no
     * get() lookup.
     */
    public static final List<BookPage> INVOCATION_RITUAL = List.of(
            new BookPage("Invocation Ritual", BookPage.Renderer.text(
                    "Feed a Mind Hive rune Magic spores and ignite the Invocation with Blaze Powder.",
                    "The ritual does not create George Ghoul. There is only one George on the server.",
                    "If another ritual calls him, the old meeting fails, consumed Chaos is not refunded, and George exits before appearing at the new circle."
            ), BookPage.Renderer.item(Items.BLAZE_POWDER).translatedBy(65, 95))
    );

    /**
     * Two text halves with no icon or recipe. The Binding Contract and the Pickletruffle it names
     * have their own lists above.
     */
    public static final List<BookPage> GEORGE_GHOUL = List.of(
            new BookPage("George Ghoul", BookPage.Renderer.text(
                    "George is a big-bellied ghoul who smells Chaos essence through jars.",
                    "Place Chaos vessels inside the ritual area or a short distance beyond it. George snorts one empty, then searches for the next.",
                    "You can bargain only while he is busy feeding."
            ), BookPage.Renderer.text(
                    "A successful bargain requires a Binding Contract and a Pickletruffle filled with Splood.",
                    "If unpaid and underfed, George turns hostile. If he has eaten enough Chaos, he refuses and burrows away.",
                    "Ordinary damage does not meaningfully harm him. Whatever can hurt George belongs to a technology not yet understood."
            ))
    );

    /**
     * Text plus the ring icon at (65, 95). ENTROPY's second page shows the same icon at the same
     * offset.
     */
    public static final List<BookPage> ENTROPY_READING_RING = List.of(
            new BookPage("Entropy-Reading Ring", BookPage.Renderer.text(
                    "George may grant this ring after a completed bargain.",
                    "Carry one in your inventory to wake the HUD. The ring shows agitation, not exact values.",
                    "Multiple rings do not stack."
            ), BookPage.Renderer.item(ItemsRegistry.ENTROPY_READING_RING.get()).translatedBy(65, 95))
    );

    /**
     * Text plus the INERT_RING icon at (65, 95), following the same pattern as
     * ENTROPY_READING_RING.
     */
    public static final List<BookPage> INERT_RING = List.of(
            new BookPage("Inert Ring", BookPage.Renderer.text(
                    "Gnome Gifts may reveal this ring after Gnome Trading research is complete.",
                    "It is inert by design: wearing or carrying it does not wake a HUD, read Entropy, or stack into a stronger effect.",
                    "Keep it as a gnomish curio until another lesson gives it work."
            ), BookPage.Renderer.item(ItemsRegistry.INERT_RING.get()).translatedBy(65, 95))
    );

    /**
     * Calls gnomeRecipe with Redstone, Paper and the Initiation Scroll, in the same argument order
     * as GNOMES_ROBE.
     */
    public static final List<BookPage> PARLAY = List.of(
            new BookPage("Parlay", BookPage.Renderer.text(
                    "Hugely entertained by the intricacies of dialogs, Gnomes will engage and freely perform trades and activities just for the sake of seeing them unravel",
                    "They build on that and act as middleman, uniting mundane task demand with an unending supply of man power.",
                    "Provide one with the right set of items, and it will reshape it into a contract. Each successful trade may also leave behind a Gnome Gift."
            ), BookPage.Renderer.gnomeRecipe(
                    Items.REDSTONE,
                    Items.PAPER,
                    ItemsRegistry.INITIATION_SCROLL.get()
            ))
    );

    /**
     * Two text halves. The coven size formula exists only as text. By it, a player with two living
     * witches in the coven has a size of 1 + 2 = 3.
     */
    public static final List<BookPage> COVEN = List.of(
            new BookPage("Coven", BookPage.Renderer.text(
                    "A coven is a circle of witches bound by magic. Initiated Witches become your allies: they will not attack their coven owner, but remain hostile to outsiders.",
                    "To begin a coven, offer a Witch an Initiation Scroll. The scroll whispers your intent, and the Witch will decide whether to accept. A Witch will only join if her level is equal to or lower than your current coven size.",
                    "",
                    "Your coven size is: 1 (you) + the number of living witches already in your coven"
            ), BookPage.Renderer.text(
                    "If a Witch is considering your offer, she’ll tell you the items required for the Initiation Ritual. Simply offer the Scroll again to see her demands. Bring the items in your inventory and right-click again to consume the listed ingredients and initiate her into your coven."
            ))
    );



}
