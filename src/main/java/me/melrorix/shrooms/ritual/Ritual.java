/*
 * Defines what a ritual is, plus a fixed table of every ritual, each keyed by a codex identifier.
 * One set pairs identifiers with the Ritual that runs the effect, and another pairs them with the
 * Input of spores, catalyst item and codex entry needed to start it. Callers map a held item to an
 * identifier with matchingCatalyst, then use inputFor, codexEntry and forReference to fetch the
 * requirements, the unlocked entry and the behaviour. The weather rituals share setWeather, which
 * writes the server's weather data directly.
 */
package me.melrorix.shrooms.ritual;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity;
import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.WeatherData;

public interface Ritual {

    // A set of items required to perform a ritual
    record Input(List<SporeAmount> units, Item catalyst, Identifier entry) {
    }

    // Used to communicate when there was an error with a ritual
    record Error(String message) {

    }

    /**
     * Target times are ticks within the 24000-tick day; SetDaytimeRitual moves the clock forward
     * to the next time 8000 or 16000 is reached.
     */
    Pair<Identifier, Ritual> SET_DAYTIME_RITUAL = new Pair<>(
            CodexEntry.SET_DAY_RITUAL_KEY,
            new SetDaytimeRitual(8000));
    Pair<Identifier, Ritual> SET_NIGHTTIME_RITUAL = new Pair<>(
            CodexEntry.SET_MIDNIGHT_RITUAL_KEY,
            new SetDaytimeRitual(16000));
    Pair<Identifier, Ritual> SET_THUNDERSTORM_RITUAL = new Pair<>(
            CodexEntry.SET_THUNDERSTORM_KEY,
            new Ritual() {
                @Override
                public Pair<ItemStack, Error> perform(HyphaeRuneEntity entity) {
                    if (entity.getLevel() instanceof ServerLevel level) {
                        // No clear time, with rain and thunder both on and lasting 6000 ticks.
                        setWeather(level, 0, 6000, true, true);
                    }
                    // The weather rituals return null as the item rather than ItemStack.EMPTY, so
                    // callers reading the first element must handle both.
                    return new Pair<>(null, null);
                }
            });
    Pair<Identifier, Ritual> SET_CLEAR_WEATHER_RITUAL = new Pair<>(
            CodexEntry.SET_CLEAR_WEATHER_KEY,
            new Ritual() {
                @Override
                public Pair<ItemStack, Error> perform(HyphaeRuneEntity entity) {
                    if (entity.getLevel() instanceof ServerLevel level) {
                        // 6000 ticks of clear weather; the rain and thunder timers are zeroed and
                        // both flags are off.
                        setWeather(level, 6000, 0, false, false);
                    }
                    return new Pair<>(null, null);
                }
            });
    Pair<Identifier, Ritual> SET_RAIN_RITUAL = new Pair<>(
            CodexEntry.SET_RAIN_KEY,
            new Ritual() {
                @Override
                public Pair<ItemStack, Error> perform(HyphaeRuneEntity entity) {
                    if (entity.getLevel() instanceof ServerLevel level) {
                        int durationTicks = 6000;
                        // Rain without thunder; setWeather still sets the thunder timer to the
                        // same 6000 ticks.
                        setWeather(level, 0, durationTicks, true, false);
                    }
                    return new Pair<>(null, null);
                }
            });

    Pair<Identifier, Ritual> INVOCATION_RITUAL = new Pair<>(
            CodexEntry.INVOCATION_RITUAL_KEY,
            new Ritual() {
                @Override
                public Pair<ItemStack, Error> perform(HyphaeRuneEntity entity) {
                    if (entity.getLevel() instanceof ServerLevel level) {
                        // The summon happens at the rune's own block position.
                        GeorgeGhoulEntity.summon(level, entity.getBlockPos());
                    }
                    return new Pair<>(ItemStack.EMPTY, null);
                }
            });

    Pair<Identifier, Ritual> LIGHTNING_RITUAL = new Pair<>(
            CodexEntry.LIGHTNING_RITUAL_KEY,
            new LightningRitual()
    );

    // What the player needs to perform the rituals; the catalyst is used to tell when a ritual needs to be started.
    Pair<Identifier, Input> SET_DAYTIME_INPUT = new Pair<>(CodexEntry.SET_DAY_RITUAL_KEY,
            new Input(List.of(new SporeAmount(SporeAmount.empty().record().
                    add(SporeType.FIRE, 1))),
                    Items.DIAMOND, CodexEntry.SET_DAY_RITUAL_KEY));


    Pair<Identifier, Input> SET_NIGHTTIME_INPUT = new Pair<>(CodexEntry.SET_MIDNIGHT_RITUAL_KEY,
            new Input(List.of(new SporeAmount(SporeAmount.empty().record()
                    .add(SporeType.VACUUM, 4))), Items.OBSIDIAN, CodexEntry.SET_MIDNIGHT_RITUAL_KEY));

    Pair<Identifier, Input> SET_THUNDERSTORM_INPUT = new Pair<>(CodexEntry.SET_THUNDERSTORM_KEY,
            new Input(List.of(new SporeAmount(SporeAmount.empty().record().
                    add(SporeType.ENERGY, 4))), Items.WIND_CHARGE, CodexEntry.SET_THUNDERSTORM_KEY));


    Pair<Identifier, Input> SET_CLEAR_WEATHER_INPUT = new Pair<>(CodexEntry.SET_CLEAR_WEATHER_KEY,
            new Input(List.of(new SporeAmount(SporeAmount.empty()
                    .record().add(SporeType.AIR, 4))), Items.SUGAR_CANE, CodexEntry.SET_CLEAR_WEATHER_KEY));


    Pair<Identifier, Input> SET_RAIN_INPUT = new Pair<>(CodexEntry.SET_RAIN_KEY,
            new Input(List.of(new SporeAmount(SporeAmount.empty().record().
                    add(SporeType.WATER, 4))), Items.LAPIS_LAZULI, CodexEntry.SET_RAIN_KEY));


    Pair<Identifier, Input> INVOCATION_INPUT = new Pair<>(
            CodexEntry.INVOCATION_RITUAL_KEY,
            new Input(List.of(new SporeAmount(SporeAmount.empty().record().
                    add(SporeType.MAGIC, 8))), Items.BLAZE_POWDER, CodexEntry.INVOCATION_RITUAL_KEY));

    /**
     * The catalyst is looked up in the item registry by name when the interface is initialised.
     * ENERGY 4 is also the thunderstorm's spore cost, so only the catalyst tells the two apart.
     */
    Pair<Identifier, Input> LIGHTNING_INPUT = new Pair<>(
            CodexEntry.LIGHTNING_RITUAL_KEY,
            new Input(List.of(new SporeAmount(
                    SporeAmount.empty().record().add(SporeType.ENERGY, 4)
            )), BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("lightning_rod")), CodexEntry.LIGHTNING_RITUAL_KEY)
    );

    // Contains all possible ritual inputs
    HashSet<Pair<Identifier, Input>> INPUTS = new HashSet<>(List.of(SET_DAYTIME_INPUT, SET_NIGHTTIME_INPUT,
            SET_THUNDERSTORM_INPUT, SET_CLEAR_WEATHER_INPUT, SET_RAIN_INPUT,
            INVOCATION_INPUT, LIGHTNING_INPUT));

    /**
     * Each key here also appears in INPUTS. A new ritual needs both a Ritual pair and an Input
     * pair under the same identifier, or lookups in one of the tables return null.
     */
    HashSet<Pair<Identifier, Ritual>> RITUALS = new HashSet<>(List.of(SET_DAYTIME_RITUAL, SET_NIGHTTIME_RITUAL,
            SET_THUNDERSTORM_RITUAL, SET_CLEAR_WEATHER_RITUAL,
            SET_RAIN_RITUAL, INVOCATION_RITUAL, LIGHTNING_RITUAL));

    /**
     * Runs the ritual's effect at the given rune; the implementations here act only on a
     * ServerLevel. The first element is a produced item and the second is a failure, null on
     * success.
     */
    Pair<ItemStack, Error> perform(HyphaeRuneEntity entity);


    /// @return The registry identifier of the matching ritual to the given catalyst, or `null` if none matches
    /// If multiple rituals have the same catalyst, the first one is returned
    static Identifier matchingCatalyst(ItemStack actualCatalyst) {
        // HashSet order is unspecified, so when two inputs share a catalyst, which one is returned
        // is not fixed.
        for (Pair<Identifier, Input> ritual : INPUTS) {
            var required = ritual.getB();
            var requiredCatalyst = required.catalyst();
            // Only the item type is compared; stack count and other stack data are ignored.
            if (requiredCatalyst.equals(actualCatalyst.getItem())) {
                return ritual.getA();
            }
        }
        return null;
    }


    /**
     * Returns the Input registered under the identifier, or null when none matches.
     */
    static Input inputFor(Identifier ritualReference) {
        return INPUTS.stream().filter(i -> i.getA().equals(ritualReference)).
                findFirst().map(i -> i.getB()).orElse(null);
    }

    /// @return the registry identifier of the Codex entry that this ritual triggers on completion with the given ritual id
    static Optional<Identifier> codexEntry(Identifier ritual) {
        for (var r : INPUTS) {
            if (r.getA().equals(ritual)) {
                // In the inputs defined here, the entry always equals the ritual's own key.
                return Optional.of(r.getB().entry);
            }
        }

        return Optional.empty();
    }

    /**
     * Returns null when no ritual is registered under the identifier, so callers must check before
     * calling perform.
     */
    static Ritual forReference(Identifier ritualReference) {
        return RITUALS.stream().filter(i -> i.getA().equals(ritualReference)).
                map(i -> i.getB()).
                findFirst().
                orElse(null);
    }

    private static void setWeather(ServerLevel level, int clearTime, int rainTime, boolean raining, boolean thundering) {
        var weather = level.getWeatherData();
        weather.setClearWeatherTime(clearTime);
        weather.setRainTime(rainTime);
        // The thunder timer is always set to the rain time, so the raining and thundering flags
        // alone decide what is active.
        weather.setThunderTime(rainTime);
        weather.setRaining(raining);
        weather.setThundering(thundering);

    }

}
