/*
 * Fills the codex-entry registry from a single static method that receives a BootstrapContext and
 * registers one CodexEntry per key. Each registration builds a ResourceKey from the shared
 * CODEX_ENTRY_REGISTRY_KEY and a key constant on CodexEntry. It then builds the entry from the
 * same constant, a display string, a SporeRecord chained from SporeRecord.empty(), an integer, two
 * decimals and a DiscoveryMethods value. No state is kept here: the calls run top to bottom and
 * the context holds every registered value.
 */
package me.melrorix.shrooms.data;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryMethods;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

/**
 * Package-private holder with no fields; its one declared method is static, so only code in
 * me.melrorix.shrooms.data can reach it and no instance is ever needed.
 */
class EntryBootstraper {
    /**
     * Each register call passes the same CodexEntry key constant twice: once to ResourceKey.create
     * and once as the entry's first constructor argument. That keeps the key stored in the entry
     * equal to the registry key it is filed under, so a change to one must be made to the other. A
     * new entry needs its own key constant on CodexEntry and a key not used by any other call in
     * this method.
     */
    static void bootstrap(BootstrapContext<CodexEntry> bootstrap) {
        // The spore record is built by chaining add calls onto SporeRecord.empty(); here WATER 2,
        // MAGIC 1 and LIFE 1 give four units over three types. The integer argument is 36, as in
        // most entries below.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.BROTH_KEY),
                new CodexEntry(
                        CodexEntry.BROTH_KEY,
                        "Broth",
                        SporeRecord.empty()
                                .add(SporeType.WATER, 2)
                                .add(SporeType.MAGIC, 1)
                                .add(SporeType.LIFE, 1),
                        36,
                        0.9727, 0.7969,
                        DiscoveryMethods.CAULDRON)
        );
        // The integer argument here is 30, not 36; only this entry and the next one use 30. The
        // record is STICKYNESS 3, LIFE 2 and WATER 1, six units in all.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.BROTH_OF_STICKYNESS_KEY),
                new CodexEntry(
                        CodexEntry.BROTH_OF_STICKYNESS_KEY,
                        "Broth of Stickyness",
                        SporeRecord.empty()
                                .add(SporeType.STICKYNESS, 3)
                                .add(SporeType.LIFE, 2)
                                .add(SporeType.WATER, 1),
                        30,
                        1.0642, 0.7224,
                        DiscoveryMethods.CAULDRON)
        );
        // Same shape and same integer 30 as the previous entry, with EARTH 3 in place of
        // STICKYNESS 3. LIFE 2 and WATER 1 are unchanged.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.BROTH_OF_LOGS_KEY),
                new CodexEntry(
                        CodexEntry.BROTH_OF_LOGS_KEY,
                        "Broth of Logs",
                        SporeRecord.empty()
                                .add(SporeType.EARTH, 3)
                                .add(SporeType.LIFE, 2)
                                .add(SporeType.WATER, 1),
                        30,
                        1.0668, 0.8696,
                        DiscoveryMethods.CAULDRON)
        );
        // SporeRecord.empty() is passed with nothing added, so this entry gets the record exactly
        // as empty() returns it. Several other entries below do the same.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.BROOM_KEY),
                new CodexEntry(
                        CodexEntry.BROOM_KEY,
                        "Broom",
                        SporeRecord.empty(),
                        36, 0.5006, 0.2369,
                        DiscoveryMethods.CAULDRON)

        );
        // Another entry whose record comes straight from SporeRecord.empty(). Its two decimals,
        // 0.799 and 0.5, appear in swapped order on the Fossilized Mycelium Crust entry.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.CODEX_MYCELIUM_KEY),
                new CodexEntry(
                        CodexEntry.CODEX_MYCELIUM_KEY,
                        "Codex Mycelium",
                        SporeRecord.empty(),
                        36, 0.799, 0.5,
                        DiscoveryMethods.CAULDRON)
        );
        // AIR 1 and MOVEMENT 2 make a three-unit record. The decimals 0.5058 and 0.6635 are
        // repeated unchanged on the Pickletruffle entry.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SPORE_ESSENCE_KEY),
                new CodexEntry(
                        CodexEntry.SPORE_ESSENCE_KEY,
                        "Spore Essence",
                        SporeRecord.empty().add(SporeType.AIR, 1).add(SporeType.MOVEMENT, 2),
                        36, 0.5058, 0.6635,
                        DiscoveryMethods.CAULDRON)
        );
        // The display name "Essence Storage" is passed as given and differs from the JARS_KEY
        // constant. The record AIR 1 plus VACUUM 2 is identical in this entry and the next three
        // (diluting, faucets, pipes).
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.JARS_KEY),
                new CodexEntry(
                        CodexEntry.JARS_KEY,
                        "Essence Storage",
                        SporeRecord.empty().add(SporeType.AIR, 1).add(SporeType.VACUUM, 2),
                        36, 0.5585, 0.8738,
                        DiscoveryMethods.CAULDRON)
        );
        // Same AIR 1 and VACUUM 2 record as the previous entry. The second decimal, 0.8738, is
        // also the same; only the first decimal differs, 0.4358 against 0.5585.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.DILUTING_KEY),
                new CodexEntry(
                        CodexEntry.DILUTING_KEY,
                        "Diluting Essence",
                        SporeRecord.empty().add(SporeType.AIR, 1).add(SporeType.VACUUM, 2),
                        36, 0.4358, 0.8738,
                        DiscoveryMethods.CAULDRON)
        );
        // Third entry in a row with the AIR 1 and VACUUM 2 record and second decimal 0.8738. Its
        // first decimal, 0.6811, is the only value that differs from the previous two.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.FAUCETS_KEY),
                new CodexEntry(
                        CodexEntry.FAUCETS_KEY,
                        "Pull & Push",
                        SporeRecord.empty().add(SporeType.AIR, 1).add(SporeType.VACUUM, 2),
                        36, 0.6811, 0.8738,
                        DiscoveryMethods.CAULDRON)
        );
        // Last of the four AIR 1 and VACUUM 2 entries. Its second decimal, 0.8562, is the only one
        // of the four that is not 0.8738.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.PIPES_KEY),
                new CodexEntry(
                        CodexEntry.PIPES_KEY,
                        "Moving Essence",
                        SporeRecord.empty().add(SporeType.AIR, 1).add(SporeType.VACUUM, 2),
                        36, 0.3132, 0.8562,
                        DiscoveryMethods.CAULDRON)
        );
        // Empty record again. Its decimals 0.5 and 0.799 are those of Codex Mycelium swapped.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.FOSSILIZED_MYCELIUM_CRUST_KEY),
                new CodexEntry(
                        CodexEntry.FOSSILIZED_MYCELIUM_CRUST_KEY,
                        "Fossilized Mycelium Crust",
                        SporeRecord.empty(),
                        36, 0.5, 0.799,
                        DiscoveryMethods.CAULDRON)
        );
        // The key constant GNOMANCY lacks the _KEY suffix used by most constants, but it is used
        // in both places as the others are. The record is empty, and the decimals 0.5 and 0.5
        // recur on Morphic Cactus.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.GNOMANCY),
                new CodexEntry(
                        CodexEntry.GNOMANCY,
                        "Gnomancy",
                        SporeRecord.empty(),
                        36, 0.5, 0.5,
                        DiscoveryMethods.CAULDRON)
        );
        // Empty record. The second decimal, 0.799, is shared with Fossilized Mycelium Crust, and
        // the first, 0.6495, with the SPORE_FANG_KEY and DRESS_CODE entries.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.ENTROPY),
                new CodexEntry(
                        CodexEntry.ENTROPY,
                        "Entropy",
                        SporeRecord.empty(),
                        36, 0.6495, 0.799,
                        DiscoveryMethods.CAULDRON)
        );
        // MOVEMENT 2, COGNITION 3 and MAGIC 2 total seven units. The second decimal is 1.1787, so
        // nothing in this file keeps these decimals between 0 and 1.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.CRYSTAL_PERMUTATION),
                new CodexEntry(
                        CodexEntry.CRYSTAL_PERMUTATION,
                        "Crystal Permutation",
                        SporeRecord.empty().add(SporeType.MOVEMENT, 2).add(SporeType.COGNITION, 3).add(SporeType.MAGIC, 2),
                        36, 0.8619, 1.1787,
                        DiscoveryMethods.CAULDRON)
        );
        // Seven units again: LIFE 3, MOVEMENT 2 and MAGIC 2, the Crystal Permutation amounts with
        // LIFE in place of COGNITION. The decimals 1.0114 and 1.0019 are both above 1.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.ORGANIC_PERMUTATION),
                new CodexEntry(
                        CodexEntry.ORGANIC_PERMUTATION,
                        "Organic Permutation",
                        SporeRecord.empty()
                                .add(SporeType.LIFE, 3)
                                .add(SporeType.MOVEMENT, 2)
                                .add(SporeType.MAGIC, 2),
                        36, 1.0114, 1.0019,
                        DiscoveryMethods.CAULDRON)
        );
        // The key constant DRESS_CODE is paired with the display name "Mitigating Entropy
        // Generation". Its record, AURA 2, MAGIC 3 and LIFE 2, is built with the same three add
        // calls as the Witchery Hat entry.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.DRESS_CODE),
                new CodexEntry(
                        CodexEntry.DRESS_CODE,
                        "Mitigating Entropy Generation",
                        SporeRecord.empty()
                                .add(SporeType.AURA, 2)
                                .add(SporeType.MAGIC, 3)
                                .add(SporeType.LIFE, 2),
                        36, 0.6495, 1.098,
                        DiscoveryMethods.CAULDRON)
        );
        // Two single-unit adds, LIFE 1 and AURA 1, give the smallest non-empty records in this
        // file, a size shared by the Gnome Beard Hair and Diminishroom entries.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.TINY_ROBE_KEY),
                new CodexEntry(
                        CodexEntry.TINY_ROBE_KEY,
                        "Tiny Robe",
                        SporeRecord.empty()
                                .add(SporeType.LIFE, 1)
                                .add(SporeType.AURA, 1),
                        36, 0.3306, 0.5759,
                        DiscoveryMethods.CAULDRON)
        );
        // First entry registered with DiscoveryMethods.ENLIGHTMENT_STONE instead of CAULDRON. Five
        // entries in this method use it, and all the rest use CAULDRON. The record is AURA 2 and
        // MAGIC 1.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.GNOMES_ROBE_KEY),
                new CodexEntry(
                        CodexEntry.GNOMES_ROBE_KEY,
                        "Gnome's Robe",
                        SporeRecord.empty()
                                .add(SporeType.AURA, 2)
                                .add(SporeType.MAGIC, 1),
                        36, 0.3482, 0.6985,
                        DiscoveryMethods.ENLIGHTMENT_STONE)
        );
        // Same AURA 2, MAGIC 3 and LIFE 2 record as the DRESS_CODE entry. Its second decimal,
        // 0.5233, recurs on the Masonry entry.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.WITCHERY_HAT_KEY),
                new CodexEntry(
                        CodexEntry.WITCHERY_HAT_KEY,
                        "Witchery Hat",
                        SporeRecord.empty()
                                .add(SporeType.AURA, 2)
                                .add(SporeType.MAGIC, 3)
                                .add(SporeType.LIFE, 2),
                        36, 0.7512, 0.5233,
                        DiscoveryMethods.CAULDRON)
        );
        // LIFE 2, DECAY 2 and MAGIC 1 make five units. The decimals 0.5058 and 0.6635 equal those
        // of Spore Essence, since every value is passed in literally, independent of the other
        // entries.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY,  CodexEntry.PICKLETRUFFLE_KEY),
                new CodexEntry(
                        CodexEntry.PICKLETRUFFLE_KEY,
                        "Pickletruffle",
                        SporeRecord.empty()
                                .add(SporeType.LIFE, 2)
                                .add(SporeType.DECAY, 2)
                                .add(SporeType.MAGIC, 1),
                        36, 0.5058, 0.6635,
                        DiscoveryMethods.CAULDRON)
        );
        // FIRE, MEMORY and MAGIC are each added once, so the record holds three types at 1 each.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.BINDING_CONTRACT_KEY),
                new CodexEntry(
                        CodexEntry.BINDING_CONTRACT_KEY,
                        "Binding Contract",
                        SporeRecord.empty()
                                .add(SporeType.FIRE, 1)
                                .add(SporeType.MEMORY, 1)
                                .add(SporeType.MAGIC, 1),
                        36, 0.5039, 0.8203,
                        DiscoveryMethods.CAULDRON)
        );
        // MAGIC 4 and CHAOS 2; the George Ghoul entry swaps these two amounts. Both entries pass
        // 0.9492 as the second decimal.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.INVOCATION_RITUAL_KEY),
                new CodexEntry(
                        CodexEntry.INVOCATION_RITUAL_KEY,
                        "Invocation Ritual",
                        SporeRecord.empty()
                                .add(SporeType.MAGIC, 4)
                                .add(SporeType.CHAOS, 2),
                        36, 0.5039, 0.9492,
                        DiscoveryMethods.CAULDRON)
        );
        // CHAOS 4 and MAGIC 2, the Invocation Ritual amounts reversed. Only the first decimal
        // (0.6563 against 0.5039) separates the two entries' numeric arguments.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.GEORGE_GHOUL_KEY),
                new CodexEntry(
                        CodexEntry.GEORGE_GHOUL_KEY,
                        "George Ghoul",
                        SporeRecord.empty()
                                .add(SporeType.CHAOS, 4)
                                .add(SporeType.MAGIC, 2),
                        36, 0.6563, 0.9492,
                        DiscoveryMethods.CAULDRON)
        );
        // AURA 2 and CHAOS 2 give four units over two types.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.ENTROPY_READING_RING_KEY),
                new CodexEntry(
                        CodexEntry.ENTROPY_READING_RING_KEY,
                        "Entropy-Reading Ring",
                        SporeRecord.empty()
                                .add(SporeType.AURA, 2)
                                .add(SporeType.CHAOS, 2),
                        36, 0.8388, 0.9438,
                        DiscoveryMethods.CAULDRON)
        );
        // Empty record with decimals 0.3833 and 0.5058.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.MYCELIAL_FOREST_KEY),
                new CodexEntry(
                        CodexEntry.MYCELIAL_FOREST_KEY,
                        "Mycelial Forest",
                        SporeRecord.empty(),
                        36, 0.3833, 0.5058,
                        DiscoveryMethods.CAULDRON)
        );
        // Second ENLIGHTMENT_STONE entry, and the only one of the five with an empty record
        // besides Coven. Its constant also lacks the _KEY suffix.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.GNOME_TRADING),
                new CodexEntry(
                        CodexEntry.GNOME_TRADING,
                        "Gnome Trading",
                        SporeRecord.empty(),
                        36, 0.2605, 0.3657,
                        DiscoveryMethods.ENLIGHTMENT_STONE)
        );
        // VACUUM, ENERGY and KNOWLEDGE are each added at 2 for six units, with ENLIGHTMENT_STONE
        // discovery. The decimal 0.4520 is written with a trailing zero and is the same double as
        // 0.452.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.INERT_RING_KEY),
                new CodexEntry(
                        CodexEntry.INERT_RING_KEY,
                        "Inert Ring",
                        SporeRecord.empty()
                                .add(SporeType.VACUUM, 2)
                                .add(SporeType.ENERGY, 2)
                                .add(SporeType.KNOWLEDGE, 2),
                        36, 0.3482, 0.4520,
                        DiscoveryMethods.ENLIGHTMENT_STONE)
        );
        // LIFE 3 and AURA 2 make a five-unit record.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.LOVE_SPRINKLER_KEY),
                new CodexEntry(
                        CodexEntry.LOVE_SPRINKLER_KEY,
                        "Love Sprinkler",
                        SporeRecord.empty()
                                .add(SporeType.LIFE, 3)
                                .add(SporeType.AURA, 2),
                        36, 0.2256, 0.4883,
                        DiscoveryMethods.CAULDRON)
        );
        // The SPORE_FANG_KEY constant carries the display name "Discovering the world" with an
        // empty record. The constant and the display string need not match; only the constant must
        // match the ResourceKey.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SPORE_FANG_KEY),
                new CodexEntry(
                        CodexEntry.SPORE_FANG_KEY,
                        "Discovering the world",
                        SporeRecord.empty(),
                        36, 0.6495, 0.5,
                        DiscoveryMethods.CAULDRON)
        );
        // Empty record; decimals 0.8037 and 0.7861. The value 0.8037 reappears as the second
        // decimal of the next entry.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.INFUNTHINK_CAULDRON_KEY),
                new CodexEntry(
                        CodexEntry.INFUNTHINK_CAULDRON_KEY,
                        "Infunthink Cauldron",
                        SporeRecord.empty(),
                        36, 0.8037, 0.7861,
                        DiscoveryMethods.CAULDRON)
        );
        // A single add call, MAGIC 1, is enough to give a non-empty record. The display name
        // "Cauldron Replication" differs from the CRAFT_INFUNTHINK_CAULDRON_KEY constant.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.CRAFT_INFUNTHINK_CAULDRON_KEY),
                new CodexEntry(
                        CodexEntry.CRAFT_INFUNTHINK_CAULDRON_KEY,
                        "Cauldron Replication",
                        SporeRecord.empty()
                                .add(SporeType.MAGIC, 1),
                        36, 1.0140, 0.8037,
                        DiscoveryMethods.CAULDRON)
        );
        // Empty record with decimals 0.8211 and 0.3482; 0.3482 is also the first decimal of
        // Gnome's Robe and Inert Ring.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SPORADIC_PARCHMENT_KEY),
                new CodexEntry(
                        CodexEntry.SPORADIC_PARCHMENT_KEY,
                        "Sporadic Parchment",
                        SporeRecord.empty(),
                        36, 0.8211, 0.3482,
                        DiscoveryMethods.CAULDRON)
        );
        // COGNITION 2, MEMORY 2 and STICKYNESS 1 make five units. The Hive minding entry adds the
        // same three types at 1 each.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.KNOWLEDGE_DIGESTER_KEY),
                new CodexEntry(
                        CodexEntry.KNOWLEDGE_DIGESTER_KEY,
                        "Knowledge Digester",
                        SporeRecord.empty()
                                .add(SporeType.COGNITION, 2)
                                .add(SporeType.MEMORY, 2)
                                .add(SporeType.STICKYNESS, 1),
                        36, 0.9788, 0.2781,
                        DiscoveryMethods.CAULDRON)
        );
        // Empty record whose two decimals are equal, 0.5058 and 0.5058.
        bootstrap.register(
                ResourceKey.create(
                        CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.DEMONOLOGY_KEY),
                new CodexEntry(
                        CodexEntry.DEMONOLOGY_KEY,
                        "Demonology",
                        SporeRecord.empty(),
                        36, 0.5058, 0.5058,
                        DiscoveryMethods.CAULDRON)
        );

        // DECAY, CRYSTAL and ENERGY are each added once for three units.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.HYPHAE_CHALK_KEY),
                new CodexEntry(
                        CodexEntry.HYPHAE_CHALK_KEY,
                        "Hyphae Chalk",
                        SporeRecord.empty()
                                .add(SporeType.DECAY, 1)
                                .add(SporeType.CRYSTAL, 1)
                                .add(SporeType.ENERGY, 1),
                        36, 0.6461, 0.5058,
                        DiscoveryMethods.CAULDRON)
        );
        // The COGNITION_CATALYST_KEY constant is registered as "Hive minding". Its record holds
        // COGNITION 1, MEMORY 1 and STICKYNESS 1, the Knowledge Digester types at smaller amounts.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.COGNITION_CATALYST_KEY),
                new CodexEntry(
                        CodexEntry.COGNITION_CATALYST_KEY,
                        "Hive minding",
                        SporeRecord.empty()
                                .add(SporeType.COGNITION, 1)
                                .add(SporeType.MEMORY, 1)
                                .add(SporeType.STICKYNESS, 1),
                        36, 0.7687, 0.4883,
                        DiscoveryMethods.CAULDRON)
        );
        // Written on fewer lines, but it calls the same constructor as the entries above. TIME 3
        // plus MOVEMENT, FIRE and AIR at 4 each gives 15 units, the largest total in this method,
        // which four other entries match.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SET_DAY_RITUAL_KEY),
                new CodexEntry(CodexEntry.SET_DAY_RITUAL_KEY, "Call of Dawn", SporeRecord.empty()
                        .add(SporeType.TIME, 3)
                        .add(SporeType.MOVEMENT, 4)
                        .add(SporeType.FIRE, 4)
                        .add(SporeType.AIR, 4), 36, 1.0195, 0.3867, DiscoveryMethods.CAULDRON)
        );
        // Same 15-unit pattern as the previous entry, TIME 3 and MOVEMENT 4, with WATER 4 and
        // VACUUM 4 replacing FIRE and AIR.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SET_MIDNIGHT_RITUAL_KEY),
                new CodexEntry(CodexEntry.SET_MIDNIGHT_RITUAL_KEY, "Call of the High Moon", SporeRecord.empty()
                        .add(SporeType.TIME, 3)
                        .add(SporeType.MOVEMENT, 4)
                        .add(SporeType.WATER, 4)
                        .add(SporeType.VACUUM, 4), 36, 0.8438, 0.3164, DiscoveryMethods.CAULDRON)
        );
        // The record TIME 3, MOVEMENT 4, WATER 4, ENERGY 4 is identical to the clear-weather
        // entry; the two differ only in key, name and decimals. The first decimal 1.0195 equals
        // that of Call of Dawn.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SET_THUNDERSTORM_KEY),
                new CodexEntry(CodexEntry.SET_THUNDERSTORM_KEY, "Lightning Lion", SporeRecord.empty()
                        .add(SporeType.TIME, 3)
                        .add(SporeType.MOVEMENT, 4)
                        .add(SporeType.WATER, 4)
                        .add(SporeType.ENERGY, 4), 36, 1.0195, 0.7148, DiscoveryMethods.CAULDRON)
        );
        // Empty record with ENLIGHTMENT_STONE discovery, written on one line.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.COVEN_KEY),
                new CodexEntry(CodexEntry.COVEN_KEY, "Coven", SporeRecord.empty(), 36, 0.6461, 0.6109, DiscoveryMethods.ENLIGHTMENT_STONE)
        );
        // The display name "Ritual of the Environmental Cleansing" goes with the
        // SET_CLEAR_WEATHER_KEY constant. Its record matches the Lightning Lion entry, while its
        // decimals differ (1.1484 and 0.4922 against 1.0195 and 0.7148).
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SET_CLEAR_WEATHER_KEY),
                new CodexEntry(CodexEntry.SET_CLEAR_WEATHER_KEY, "Ritual of the Environmental Cleansing", SporeRecord.empty()
                        .add(SporeType.TIME, 3)
                        .add(SporeType.MOVEMENT, 4)
                        .add(SporeType.WATER, 4)
                        .add(SporeType.ENERGY, 4), 36, 1.1484, 0.4922, DiscoveryMethods.CAULDRON)
        );
        // Fifth 15-unit record: TIME 3, MOVEMENT 4, WATER 4 and AIR 4.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.SET_RAIN_KEY),
                new CodexEntry(CodexEntry.SET_RAIN_KEY, "Ritual of the Tupa Call", SporeRecord.empty()
                        .add(SporeType.TIME, 3)
                        .add(SporeType.MOVEMENT, 4)
                        .add(SporeType.WATER, 4)
                        .add(SporeType.AIR, 4), 36, 0.7969, 0.7383, DiscoveryMethods.CAULDRON)
        );
        // ENERGY 4, AIR 2 and CRYSTAL 2 give eight units.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.LIGHTNING_RITUAL_KEY),
                new CodexEntry(CodexEntry.LIGHTNING_RITUAL_KEY, "Ritual of Lightning", SporeRecord.empty()
                        .add(SporeType.ENERGY, 4)
                        .add(SporeType.AIR, 2)
                        .add(SporeType.CRYSTAL, 2), 36, 0.9492, 0.8398, DiscoveryMethods.CAULDRON)
        );
        // Empty record with decimals 0.8913 and 0.6985; 0.6985 is also the second decimal of
        // Gnome's Robe.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.KETTLE_KEY),
                new CodexEntry(CodexEntry.KETTLE_KEY, "Kettle", SporeRecord.empty(), 36, 0.8913, 0.6985, DiscoveryMethods.CAULDRON)
        );
        // MAGIC 2, MEMORY 1 and CRYSTAL 1 make four units. The second decimal, 0.5233, is also
        // passed by the Witchery Hat entry.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.MASONRY_KEY),
                new CodexEntry(CodexEntry.MASONRY_KEY, "Masonry", SporeRecord.empty()
                        .add(SporeType.MAGIC, 2)
                        .add(SporeType.MEMORY, 1)
                        .add(SporeType.CRYSTAL, 1), 36, 0.7336, 0.5233, DiscoveryMethods.CAULDRON)
        );
        // MAGIC 3, MOVEMENT 2 and AURA 1 make six units.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.AUREATIC_STAFF_KEY),
                new CodexEntry(CodexEntry.AUREATIC_STAFF_KEY, "Aureatic Staff", SporeRecord.empty()
                        .add(SporeType.MAGIC, 3)
                        .add(SporeType.MOVEMENT, 2)
                        .add(SporeType.AURA, 1), 36, 0.7512, 0.7336, DiscoveryMethods.CAULDRON)
        );
        // MAGIC 2, MOVEMENT 2 and MEMORY 1 make five units, with decimals 0.5408 and 0.6461.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.STICKY_SLIMY_STICK_KEY),
                new CodexEntry(CodexEntry.STICKY_SLIMY_STICK_KEY, "Sticky Slimy Stick", SporeRecord.empty()
                        .add(SporeType.MAGIC, 2)
                        .add(SporeType.MOVEMENT, 2)
                        .add(SporeType.MEMORY, 1), 36, 0.5408, 0.6461, DiscoveryMethods.CAULDRON)
        );
        // FIRE 4, MOVEMENT 3 and ENERGY 2 total nine units, the largest record outside the five
        // 15-unit entries.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.FIREBALL_KEY),
                new CodexEntry(CodexEntry.FIREBALL_KEY, "Fireball", SporeRecord.empty()
                        .add(SporeType.FIRE, 4)
                        .add(SporeType.MOVEMENT, 3)
                        .add(SporeType.ENERGY, 2), 36, 0.8388, 0.6635, DiscoveryMethods.CAULDRON)
        );
        // LIFE 1 and MEMORY 1, two single-unit adds.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.GNOME_BEARD_HAIR_KEY),
                new CodexEntry(CodexEntry.GNOME_BEARD_HAIR_KEY, "Gnome Beard Hair", SporeRecord.empty()
                        .add(SporeType.LIFE, 1)
                        .add(SporeType.MEMORY, 1), 36, 0.5, 0.7242, DiscoveryMethods.CAULDRON)
        );
        // Last of the five ENLIGHTMENT_STONE entries. Its record is LIFE 3, MEMORY 2 and MAGIC 2,
        // and its decimals 0.5 and 0.5 equal those of Gnomancy.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.MORPHIC_CACTUS_KEY),
                new CodexEntry(CodexEntry.MORPHIC_CACTUS_KEY, "Morphic Cactus", SporeRecord.empty()
                        .add(SporeType.LIFE, 3)
                        .add(SporeType.MEMORY, 2)
                        .add(SporeType.MAGIC, 2), 36, 0.5, 0.5, DiscoveryMethods.ENLIGHTMENT_STONE)
        );
        // LIFE 1 and MAGIC 1. The second decimal is written 0.5000, the same double as the 0.5
        // used elsewhere.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.DIMINISHROOM_KEY),
                new CodexEntry(CodexEntry.DIMINISHROOM_KEY, "Diminishroom", SporeRecord.empty()
                        .add(SporeType.LIFE, 1)
                        .add(SporeType.MAGIC, 1), 36, 0.7242, 0.5000, DiscoveryMethods.CAULDRON)
        );
        // Last registration in the method: LIFE 2 and MAGIC 1 for three units. Its decimals, 0.35
        // and 0.78, are given to two places where most entries use four.
        bootstrap.register(
                ResourceKey.create(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY, CodexEntry.AMORPHICSHROOM_KEY),
                new CodexEntry(
                        CodexEntry.AMORPHICSHROOM_KEY,
                        "Amorphicshroom",
                        SporeRecord.empty()
                                .add(SporeType.LIFE, 2)
                                .add(SporeType.MAGIC, 1),
                        36, 0.35, 0.78,
                        DiscoveryMethods.CAULDRON)
        );
    }
}
