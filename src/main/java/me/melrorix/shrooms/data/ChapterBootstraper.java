/*
 * Registers five codex chapters into the chapter registry, each under a resource key built from
 * its own chapter id. Every chapter carries a list of connections between CodexEntry keys, and
 * four of the five also carry a second list. Each also has a display title, two numbers and an
 * Optional index. bootstrap calls the registration methods in index order, 0 through 4, and
 * several entry keys appear in more than one chapter's connections.
 */
package me.melrorix.shrooms.data;

import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.codex.CodexChapter;
import me.melrorix.shrooms.codex.CodexEntry;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

/**
 * Holds only static methods; its bootstrap is handed to the registry set builder in
 * BuiltInEntriesProvider.
 */
class ChapterBootstraper {
    /**
     * Receives a context bound to CODEX_CHAPTER_REGISTRY_KEY, so every register call below builds
     * its key from that same registry, as each ResourceKey.create does.
     */
    static void bootstrap(BootstrapContext<CodexChapter> bootstrap) {
        // Chapters
        registerBasicsChapter(bootstrap);
        registerWitcheryChapter(bootstrap);
        // Demonology has index 2 but a second number of 0.25, lower than Witchery's 0.5. Sorted by
        // that number, the order is Gnomancy 0.1, Demonology 0.25, Witchery 0.5, Masonry 0.75 and
        // Morphology 0.9, which differs from the index order.
        registerDemonologyChapter(bootstrap);
        registerMasonryChapter(bootstrap);
        registerMorphologyChapter(bootstrap);
    }

    /**
     * Morphology chapter, index 4. Its first list is a three-entry chain from AMORPHICSHROOM
     * through DIMINISHROOM to GNOME_BEARD_HAIR, and AMORPHICSHROOM is also reached from
     * SPORE_ESSENCE in the Witchery chapter. MORPHIC_CACTUS appears only in this chapter's second
     * list.
     */
    private static void registerMorphologyChapter(BootstrapContext<CodexChapter> bootstrap) {
        // The key's location and the chapter's own id are both CodexChapter.MORPHOLOGY_CHAPTER.
        // Every chapter follows this pattern, so changing one id constant moves both together.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY, CodexChapter.MORPHOLOGY_CHAPTER),
                new CodexChapter(
                        CodexChapter.MORPHOLOGY_CHAPTER,
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.AMORPHICSHROOM_KEY, CodexEntry.DIMINISHROOM_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.DIMINISHROOM_KEY, CodexEntry.GNOME_BEARD_HAIR_KEY)
                        ),
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.DIMINISHROOM_KEY, CodexEntry.MORPHIC_CACTUS_KEY)
                        ),
                        "Morphology",
                        0.1,
                        0.9,
                        Optional.of(4)
                )
        );
    }

    /**
     * Masonry chapter, index 3. MASONRY_KEY branches to the aureatic staff and the sticky stick,
     * and the staff leads on to FIREBALL. The second list links HYPHAE_CHALK, which Demonology's
     * list holds, to MASONRY_KEY.
     */
    private static void registerMasonryChapter(BootstrapContext<CodexChapter> bootstrap) {
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY, CodexChapter.MASONRY_CHAPTER),
                new CodexChapter(
                        CodexChapter.MASONRY_CHAPTER,
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.MASONRY_KEY, CodexEntry.AUREATIC_STAFF_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.MASONRY_KEY, CodexEntry.STICKY_SLIMY_STICK_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.AUREATIC_STAFF_KEY, CodexEntry.FIREBALL_KEY)
                        ),
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.HYPHAE_CHALK_KEY, CodexEntry.MASONRY_KEY)
                        ),
                        "Masonry",
                        0.1,
                        0.75,
                        Optional.of(3)
                )
        );
    }

    /**
     * Demonology chapter, index 2, and the only chapter built with a single connection list, so it
     * uses a different CodexChapter constructor. The list opens with DEMONOLOGY_KEY paired with
     * itself, then splits in two: HYPHAE_CHALK leads to COGNITION_CATALYST, which fans out to five
     * SET_ entries, and PICKLETRUFFLE starts a chain through BINDING_CONTRACT and
     * INVOCATION_RITUAL that ends at ENTROPY_READING_RING. SET_RAIN then leads on to
     * LIGHTNING_RITUAL.
     */
    private static void registerDemonologyChapter(BootstrapContext<CodexChapter> bootstrap) {
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY, CodexChapter.DEMONOLOGY_CHAPTER),
                new CodexChapter(
                        CodexChapter.DEMONOLOGY_CHAPTER,
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.DEMONOLOGY_KEY, CodexEntry.DEMONOLOGY_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.DEMONOLOGY_KEY, CodexEntry.HYPHAE_CHALK_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.DEMONOLOGY_KEY, CodexEntry.PICKLETRUFFLE_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.HYPHAE_CHALK_KEY, CodexEntry.COGNITION_CATALYST_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.PICKLETRUFFLE_KEY, CodexEntry.BINDING_CONTRACT_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.BINDING_CONTRACT_KEY, CodexEntry.INVOCATION_RITUAL_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.INVOCATION_RITUAL_KEY, CodexEntry.GEORGE_GHOUL_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.GEORGE_GHOUL_KEY, CodexEntry.ENTROPY_READING_RING_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.COGNITION_CATALYST_KEY, CodexEntry.SET_DAY_RITUAL_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.COGNITION_CATALYST_KEY, CodexEntry.SET_MIDNIGHT_RITUAL_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.COGNITION_CATALYST_KEY, CodexEntry.SET_THUNDERSTORM_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.COGNITION_CATALYST_KEY, CodexEntry.SET_CLEAR_WEATHER_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.COGNITION_CATALYST_KEY, CodexEntry.SET_RAIN_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.SET_RAIN_KEY, CodexEntry.LIGHTNING_RITUAL_KEY)
                        ),
                        "Demonology",
                        0.1,
                        0.25,
                        Optional.of(2)
                )
        );
    }

    /**
     * Witchery chapter, index 1. SPORE_ESSENCE_KEY is paired with itself and with six other
     * entries, and COVEN leads on to WITCHERY_HAT. A separate chain starts at INFUNTHINK_CAULDRON,
     * which Gnomancy also uses, and runs through KETTLE to BROTH, which splits into two broth
     * entries. The second list links GNOME_TRADING from Gnomancy to COVEN_KEY.
     */
    private static void registerWitcheryChapter(BootstrapContext<CodexChapter> bootstrap) {
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY, CodexChapter.WITCHERY_CHAPTER),
                new CodexChapter(
                        CodexChapter.WITCHERY_CHAPTER,
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_ESSENCE_KEY, CodexEntry.SPORE_ESSENCE_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_ESSENCE_KEY, CodexEntry.DILUTING_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_ESSENCE_KEY, CodexEntry.JARS_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_ESSENCE_KEY, CodexEntry.PIPES_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_ESSENCE_KEY, CodexEntry.FAUCETS_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_ESSENCE_KEY, CodexEntry.AMORPHICSHROOM_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_ESSENCE_KEY, CodexEntry.COVEN_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.COVEN_KEY, CodexEntry.WITCHERY_HAT_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.INFUNTHINK_CAULDRON_KEY, CodexEntry.KETTLE_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.KETTLE_KEY, CodexEntry.BROTH_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.BROTH_KEY, CodexEntry.BROTH_OF_STICKYNESS_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.BROTH_KEY, CodexEntry.BROTH_OF_LOGS_KEY)
                        ),
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.GNOME_TRADING, CodexEntry.COVEN_KEY)
                        ),
                        "Witchery",
                        0.1,
                        0.5,
                        Optional.of(1)
                )
        );
    }

    /**
     * Registers the chapter whose id is GNOMANCY_CHAPTER and whose title is "Gnomancy", at index
     * 0; the method name does not match that id. Its first list pairs eight keys with themselves:
     * SPORE_FANG, CODEX_MYCELIUM, SPORADIC_PARCHMENT, INFUNTHINK_CAULDRON,
     * FOSSILIZED_MYCELIUM_CRUST, GNOMANCY, MYCELIAL_FOREST and ENTROPY. Alongside these run
     * branches, and GNOME_TRADING is reached from both GNOMANCY and MYCELIAL_FOREST.
     */
    private static void registerBasicsChapter(BootstrapContext<CodexChapter> bootstrap) {
        // Both numbers are 0.1 here; 0.1 is the lowest second number among the five chapters.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY, CodexChapter.GNOMANCY_CHAPTER),
                new CodexChapter(
                        CodexChapter.GNOMANCY_CHAPTER,
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.SPORE_FANG_KEY, CodexEntry.SPORE_FANG_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.CODEX_MYCELIUM_KEY, CodexEntry.CODEX_MYCELIUM_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORADIC_PARCHMENT_KEY, CodexEntry.SPORADIC_PARCHMENT_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.SPORADIC_PARCHMENT_KEY, CodexEntry.KNOWLEDGE_DIGESTER_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.INFUNTHINK_CAULDRON_KEY, CodexEntry.INFUNTHINK_CAULDRON_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.INFUNTHINK_CAULDRON_KEY, CodexEntry.CRAFT_INFUNTHINK_CAULDRON_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.FOSSILIZED_MYCELIUM_CRUST_KEY, CodexEntry.FOSSILIZED_MYCELIUM_CRUST_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.GNOMANCY, CodexEntry.GNOMANCY),
                                new CodexChapter.EntryConnection(CodexEntry.GNOMANCY, CodexEntry.GNOME_TRADING),
                                new CodexChapter.EntryConnection(CodexEntry.GNOME_TRADING, CodexEntry.INERT_RING_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.GNOME_TRADING, CodexEntry.LOVE_SPRINKLER_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.GNOME_TRADING, CodexEntry.TINY_ROBE_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.TINY_ROBE_KEY, CodexEntry.GNOMES_ROBE_KEY),

                                new CodexChapter.EntryConnection(CodexEntry.MYCELIAL_FOREST_KEY, CodexEntry.MYCELIAL_FOREST_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.MYCELIAL_FOREST_KEY, CodexEntry.GNOME_TRADING),

                                new CodexChapter.EntryConnection(CodexEntry.ENTROPY, CodexEntry.ENTROPY),
                                new CodexChapter.EntryConnection(CodexEntry.INFUNTHINK_CAULDRON_KEY, CodexEntry.CRYSTAL_PERMUTATION),
                                new CodexChapter.EntryConnection(CodexEntry.INFUNTHINK_CAULDRON_KEY, CodexEntry.ORGANIC_PERMUTATION),

                                new CodexChapter.EntryConnection(CodexEntry.GNOMANCY, CodexEntry.BROOM_KEY),
                                new CodexChapter.EntryConnection(CodexEntry.ENTROPY, CodexEntry.DRESS_CODE)
                        ),
                        List.of(
                                new CodexChapter.EntryConnection(CodexEntry.GNOMANCY, CodexEntry.GNOME_TRADING)
                        ),
                        "Gnomancy",
                        0.1,
                        0.1,
                        Optional.of(0)
                )
        );
    }
}
