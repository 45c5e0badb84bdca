/*
 * Registers three game tests in the "integration.lightning_ritual" group, each built through
 * IntegrationTest with LightningRitualDSL as its step source. The first runs the whole ritual in
 * rain and checks that the sand between the runes becomes Fulcrito. The second checks that in
 * clear weather the ritual refuses and keeps its lightning rod. The third skips the ritual and
 * drives the lightning handler directly on a lone sand block.
 */
package me.melrorix.shrooms.test.lightningritual;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.lightning_ritual")
public class LightningRitualTest {

    @GameTest
    @TestHolder(description = "GIVEN a Mind Hive rune, an Energy rune, a lightning rod catalyst, rain, and sand between the runes WHEN the ritual completes THEN the sand becomes Fulcrito")
    public static void summonsLightningBetweenRunesWhileRaining(DynamicTest test, RegistrationHelper reg) {
        // The sand comes from placeRitualRunes, so the Fulcrito check passes only if the ritual's
        // lightning lands on strikeSite within the eight manual ticks.
        IntegrationTest.of(test, LightningRitualDSL::new)
                .setup(LightningRitualDSL::placeRitualRunes)
                .run(
                        LightningRitualDSL::givenRain,
                        LightningRitualDSL::givenLightningRitualInput,
                        LightningRitualDSL::completeRitual,
                        LightningRitualDSL::assertStrikeSiteBecameFulcrito
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a Mind Hive rune, an Energy rune, a lightning rod catalyst, and clear weather WHEN the ritual completes THEN no lightning is summoned and the catalyst remains")
    public static void refusesLightningRitualWithoutRain(DynamicTest test, RegistrationHelper reg) {
        // A single run step is enough because it sets clear weather and the catalyst itself, then
        // calls perform directly.
        IntegrationTest.of(test, LightningRitualDSL::new)
                .setup(LightningRitualDSL::placeRitualRunes)
                .run(
                        LightningRitualDSL::assertClearWeatherRitualFailsAndKeepsCatalyst
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN lightning above sand WHEN the lightning strike is handled THEN the sand becomes Fulcrito")
    public static void lightningStrikeTurnsSandIntoFulcrito(DynamicTest test, RegistrationHelper reg) {
        // Setup is empty because no runes are needed; the sand is placed as the first run step
        // before the strike.
        IntegrationTest.of(test, LightningRitualDSL::new)
                .setup(context -> {
                })
                .run(
                        LightningRitualDSL::givenSandAtStrikeSite,
                        LightningRitualDSL::strikeSandWithLightning,
                        LightningRitualDSL::assertStrikeSiteBecameFulcrito
                );
    }
}
