/*
 * Declares two game tests in the integration.hyphae_chalk group. They run the same chalk and draw
 * steps and differ only in the surface below the rune: stone expects a rune and one point of
 * damage, air expects no rune and damage 0.
 */
package me.melrorix.shrooms.test.hyphaechalk;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Behavior contracts for hyphae chalk drawing.
 */
@ForEachTest(groups = "integration.hyphae_chalk")
public class HyphaeChalkTest {
    @GameTest
    @TestHolder(description = "GIVEN solid ground and fresh chalk WHEN a rune is drawn THEN the rune is placed and chalk loses one use")
    public static void drawsRuneOnSolidGround(DynamicTest test, RegistrationHelper reg) {
        // Setup prepares the surface, and the chalk is handed over as the first run step, before
        // drawRune casts it.
        IntegrationTest.of(test, HyphaeChalkDSL::new)
                .setup(HyphaeChalkDSL::givenSolidDrawingSurface)
                .run(HyphaeChalkDSL::givenFreshChalk,
                        HyphaeChalkDSL::drawRune,
                        HyphaeChalkDSL::assertRuneWasDrawn,
                        HyphaeChalkDSL::assertOneUseWasConsumed);
    }

    @GameTest
    @TestHolder(description = "GIVEN unsupported air and fresh chalk WHEN a rune is attempted THEN no rune is placed and chalk is preserved")
    public static void refusesUnsupportedRuneWithoutConsumingChalk(DynamicTest test, RegistrationHelper reg) {
        // The steps match the solid case, so any difference in outcome comes from the air below
        // the rune position.
        IntegrationTest.of(test, HyphaeChalkDSL::new)
                .setup(HyphaeChalkDSL::givenUnsupportedDrawingSurface)
                .run(HyphaeChalkDSL::givenFreshChalk,
                        HyphaeChalkDSL::drawRune,
                        HyphaeChalkDSL::assertNoRuneWasDrawn,
                        HyphaeChalkDSL::assertChalkWasPreserved);
    }
}
