/*
 * Describes one codex entry as data read through CODEC: its identifier, display name, spore recipe
 * cost, size, x and y coordinates, and the identifier of the method by which it is discovered. The
 * static identifiers give other code fixed keys for specific entries, for example the gnome
 * trading entry that DiscoveryProgress hands out. fromId resolves an identifier against the codex
 * entry registry of a given level. icon and background give the textures used to draw the entry.
 */
package me.melrorix.shrooms.codex;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.screen.codex.entry.EntryTextureDatabase;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeRecord;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

/**
 * discoveryMethod is compared with the DiscoveryMethods constants; DiscoveryProgress.shouldRender
 * only accepts CAULDRON.
 */
public record CodexEntry(
        Identifier entry,
        String name,
        SporeRecord recipeCost,
        int size,
        double x,
        double y,
        Identifier discoveryMethod) {

    // define it here so i can access it from wherever
    public final static Identifier FOSSILIZED_MYCELIUM_CRUST_KEY = Constants.prefix("fossilized_mycelium_crust");
    /**
     * Each key is Constants.prefix applied to the path shown, so a data file must use exactly that
     * path for a lookup by these constants to match.
     */
    public final static Identifier SPORE_FANG_KEY = Constants.prefix("spore_fang");
    public final static Identifier CODEX_MYCELIUM_KEY = Constants.prefix("codex_mycelium");
    public final static Identifier INFUNTHINK_CAULDRON_KEY = Constants.prefix("infunthink_cauldron");
    public final static Identifier CRAFT_INFUNTHINK_CAULDRON_KEY = Constants.prefix("craft_infunthink_cauldron");
    public final static Identifier SPORADIC_PARCHMENT_KEY = Constants.prefix("sporadic_parchment");
    /**
     * GNOMANCY uses the path "gnomancy", while the chapter constant CodexChapter.GNOMANCY_CHAPTER
     * uses "basics"; the two are different identifiers.
     */
    public final static Identifier GNOMANCY = Constants.prefix("gnomancy");
    public final static Identifier MYCELIAL_FOREST_KEY = Constants.prefix("mycelial_forest");
    public final static Identifier ENTROPY = Constants.prefix("entropy");
    public final static Identifier CRYSTAL_PERMUTATION = Constants.prefix("crystal_permutation");
    public final static Identifier ORGANIC_PERMUTATION = Constants.prefix("organic_permutation");
    public final static Identifier DRESS_CODE = Constants.prefix("dress_code");
    public final static Identifier TINY_ROBE_KEY = Constants.prefix("tiny_robe");
    public final static Identifier GNOMES_ROBE_KEY = Constants.prefix("gnomes_robe");
    public final static Identifier WITCHERY_HAT_KEY = Constants.prefix("witchery_hat");
    public final static Identifier BINDING_CONTRACT_KEY = Constants.prefix("binding_contract");
    public final static Identifier PICKLETRUFFLE_KEY = Constants.prefix("pickletruffle");
    public final static Identifier INVOCATION_RITUAL_KEY = Constants.prefix("invocation_ritual");
    public final static Identifier GEORGE_GHOUL_KEY = Constants.prefix("george_ghoul");
    public final static Identifier ENTROPY_READING_RING_KEY = Constants.prefix("entropy_reading_ring");
    public final static Identifier KNOWLEDGE_DIGESTER_KEY = Constants.prefix("knowledge_digester");
    /**
     * The path here is "gnome_trade", not "gnome_trading".
     * DiscoveryProgress.getNextPaperInteraction checks completed research for this key and puts it
     * on the parchment data of the stone it hands out.
     */
    public final static Identifier GNOME_TRADING = Constants.prefix("gnome_trade");
    public final static Identifier INERT_RING_KEY = Constants.prefix("inert_ring");
    public final static Identifier LOVE_SPRINKLER_KEY = Constants.prefix("love_sprinkler");
    public final static Identifier BROTH_KEY = Constants.prefix("broth");
    public final static Identifier BROTH_OF_STICKYNESS_KEY = Constants.prefix("broth_of_stickyness");
    public final static Identifier BROTH_OF_LOGS_KEY = Constants.prefix("broth_of_logs");
    public final static Identifier KETTLE_KEY = Constants.prefix("kettle");
    public final static Identifier BROOM_KEY = Constants.prefix("broom");
    public final static Identifier SPORE_ESSENCE_KEY = Constants.prefix("spore_essence");
    public final static Identifier JARS_KEY = Constants.prefix("jars");
    public final static Identifier PIPES_KEY = Constants.prefix("pipes");
    public final static Identifier DILUTING_KEY = Constants.prefix("diluting");
    public final static Identifier FAUCETS_KEY = Constants.prefix("faucets");
    public final static Identifier AMORPHICSHROOM_KEY = Constants.prefix("amorphicshroom");
    public final static Identifier COVEN_KEY = Constants.prefix("coven");
    public final static Identifier DEMONOLOGY_KEY = Constants.prefix("demonology");
    public final static Identifier HYPHAE_CHALK_KEY = Constants.prefix("hyphae_chalk");
    public final static Identifier MASONRY_KEY = Constants.prefix("masonry");
    public final static Identifier AUREATIC_STAFF_KEY = Constants.prefix("aureatic_staff");
    public final static Identifier STICKY_SLIMY_STICK_KEY = Constants.prefix("sticky_slimy_stick");
    public final static Identifier FIREBALL_KEY = Constants.prefix("fireball");
    public final static Identifier GNOME_BEARD_HAIR_KEY = Constants.prefix("gnome_beard_hair");
    public final static Identifier MORPHIC_CACTUS_KEY = Constants.prefix("morphic_cactus");
    public final static Identifier DIMINISHROOM_KEY = Constants.prefix("diminishroom");
    public final static Identifier COGNITION_CATALYST_KEY = Constants.prefix("cognition_catalyst");
    public final static Identifier SET_DAY_RITUAL_KEY = Constants.prefix("set_day_ritual");
    public final static Identifier SET_MIDNIGHT_RITUAL_KEY = Constants.prefix("set_midnight_ritual");
    /**
     * The constant names drop the word ritual, but the thunderstorm, clear weather and rain paths
     * all end in "_ritual".
     */
    public final static Identifier SET_THUNDERSTORM_KEY = Constants.prefix("set_thunderstorm_ritual");
    public final static Identifier SET_CLEAR_WEATHER_KEY = Constants.prefix("set_clear_weather_ritual");
    public final static Identifier SET_RAIN_KEY = Constants.prefix("set_rain_ritual");
    public final static Identifier LIGHTNING_RITUAL_KEY = Constants.prefix("lightning_ritual");

    /**
     * Every field is required; recipeCost is decoded by StorageRegistry.CODEC and must yield a
     * SporeRecord, so an entry with no cost still needs a recipeCost value.
     */
    public final static Codec<CodexEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("entry").forGetter(CodexEntry::entry),
            Codec.STRING.fieldOf("name").forGetter(CodexEntry::name),
            StorageRegistry.CODEC.fieldOf("recipeCost").forGetter(CodexEntry::recipeCost),
            Codec.INT.fieldOf("size").forGetter(CodexEntry::size),
            Codec.DOUBLE.fieldOf("x").forGetter(CodexEntry::x),
            Codec.DOUBLE.fieldOf("y").forGetter(CodexEntry::y),
            Identifier.CODEC.fieldOf("discoveryMethod").forGetter(CodexEntry::discoveryMethod)
    ).
            apply(instance, CodexEntry::new));


    /**
     * Returns the same circular background identifier for every entry, whatever its fields hold.
     */
    public Identifier background() {
        return Constants.prefix("codex/circular_background");
    }

    /**
     * Looks up the icon by this entry's identifier in EntryTextureDatabase, so the icon depends
     * only on the identifier and not on the other fields.
     */
    public Identifier icon() {
        return EntryTextureDatabase.getIcon(entry);
    }

    /**
     * Gives empty when the level's registry access has no codex entry registry, and also when the
     * identifier is not in it, because Optional.map turns a null getValue result into empty.
     */
    public static Optional<CodexEntry> fromId(Identifier parchmentId, Level level) {
        Optional<Registry<CodexEntry>> registryOpt = level.registryAccess().
                lookup(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY);
        return registryOpt.map(registries -> registries.getValue(parchmentId));
    }
}
