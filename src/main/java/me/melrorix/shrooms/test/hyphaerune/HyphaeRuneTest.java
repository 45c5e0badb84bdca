/*
 * Game tests for the hyphae rune, one per behaviour. Each test builds a HyphaeRuneDSL from its
 * constructor reference, places the rune in setup, then passes DSL steps to run in the order they
 * must happen. The flask test drops before it ticks and asserts only after the tick. The entropy
 * tests rely on the DSL to add entropy and tick inside a single assert step.
 */
package me.melrorix.shrooms.test.hyphaerune;

import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.hyphae_rune")
public class HyphaeRuneTest {
    @GameTest
    @TestHolder(description = "GIVEN a filled flask dropped on a rune "
            + "WHEN the rune ticks "
            + "THEN it absorbs all flask spores and consumes the flask")
    public static void absorbsDroppedSporeFlask(final DynamicTest test, final RegistrationHelper reg) {
        // Order matters: the flask must exist before the tick for the rune to pick it up, and both
        // asserts read the state the tick leaves behind.
        IntegrationTest.of(test, HyphaeRuneDSL::new)
                .setup(HyphaeRuneDSL::placeRune)
                .run(
                        context -> context.dropFilledFlask(SporeType.FIRE, 8),
                        HyphaeRuneDSL::tickRune,
                        context -> context.assertStoredSpores(SporeType.FIRE, 8),
                        HyphaeRuneDSL::assertDroppedFlaskConsumed
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN an empty rune with no dropped items "
            + "WHEN it ticks "
            + "THEN its spore storage remains empty")
    public static void emptyRuneTickIsStable(final DynamicTest test, final RegistrationHelper reg) {
        // An idle rune gets one tick with nothing nearby, then its storage is checked for
        // emptiness.
        IntegrationTest.of(test, HyphaeRuneDSL::new)
                .setup(HyphaeRuneDSL::placeRune)
                .run(HyphaeRuneDSL::tickRune, HyphaeRuneDSL::assertRuneStorageEmpty);
    }

    @GameTest
    @TestHolder(description = "GIVEN generated local entropy at a fresh rune "
            + "WHEN the rune ticks once "
            + "THEN entropy is not dissipated immediately")
    public static void runeDoesNotDissipateEntropyImmediately(final DynamicTest test, final RegistrationHelper reg) {
        // The whole add-read-tick-compare sequence sits inside one DSL step, so no other step can
        // tick the rune between the add and the check.
        IntegrationTest.of(test, HyphaeRuneDSL::new)
                .setup(HyphaeRuneDSL::placeRune)
                .run(HyphaeRuneDSL::assertRuneDoesNotDissipateImmediately);
    }

    @GameTest
    @TestHolder(description = "GIVEN generated local entropy at a rune "
            + "WHEN the random dissipation window elapses "
            + "THEN entropy is dissipated")
    public static void runeDissipatesGeneratedEntropyWithinRandomWindow(final DynamicTest test, final RegistrationHelper reg) {
        // Ticks the rune 40 times in one step and only requires entropy to fall below the value
        // read after the add.
        IntegrationTest.of(test, HyphaeRuneDSL::new)
                .setup(HyphaeRuneDSL::placeRune)
                .run(HyphaeRuneDSL::assertRuneDissipatesWithinRandomWindow);
    }

    @GameTest
    @TestHolder(description = "GIVEN no generated local entropy at a rune "
            + "WHEN the rune ticks "
            + "THEN entropy remains at its baseline")
    public static void runeDissipationStopsAtBaseline(final DynamicTest test, final RegistrationHelper reg) {
        // No entropy is added here, so after one tick local entropy must still equal the baseline
        // the service reports.
        IntegrationTest.of(test, HyphaeRuneDSL::new)
                .setup(HyphaeRuneDSL::placeRune)
                .run(HyphaeRuneDSL::tickRune, HyphaeRuneDSL::assertEntropyRemainsAtBaseline);
    }
}
