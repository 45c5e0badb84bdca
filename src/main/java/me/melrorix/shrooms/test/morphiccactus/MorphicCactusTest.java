/*
 * Four game tests for the morphic cactus. Each builds a MorphicCactusDSL through IntegrationTest,
 * uses setup to put a cactus in the player's hand, then runs its steps in order. They cover the
 * state and name of a raw cactus, capturing cow juice into it, a player turning into a cow by
 * eating the juicy cactus, and a morphed player eating a raw cactus and ending with no morph.
 */
package me.melrorix.shrooms.test.morphiccactus;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.morphic_cactus")
public class MorphicCactusTest {

    @GameTest
    @TestHolder(description = "GIVEN raw morphic cactus WHEN inspected THEN it has no captured creature and keeps its raw name")
    public static void rawCactusHasNoJuice(final DynamicTest test, final RegistrationHelper reg) {
        // Setup only hands over a raw cactus, and both steps are checks with no action between
        // them.
        IntegrationTest.of(test, MorphicCactusDSL::new)
                .setup(MorphicCactusDSL::givenRawCactus)
                .run(
                        MorphicCactusDSL::assertCactusIsRaw,
                        MorphicCactusDSL::assertRawNameIsShown
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN raw morphic cactus WHEN cow juice is captured THEN the cactus records the cow and becomes visually juicy")
    public static void capturesCreatureIdentity(final DynamicTest test, final RegistrationHelper reg) {
        // captureCowJuice runs as a step, so the assertions see the juicy stack it leaves in hand.
        IntegrationTest.of(test, MorphicCactusDSL::new)
                .setup(MorphicCactusDSL::givenRawCactus)
                .run(
                        MorphicCactusDSL::captureCowJuice,
                        MorphicCactusDSL::assertCactusContainsCowJuice,
                        MorphicCactusDSL::assertJuicyAppearanceIsStored
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN cactus containing cow juice WHEN a player eats it THEN the player morphs into a cow")
    public static void eatingJuicyCactusMorphsPlayer(final DynamicTest test, final RegistrationHelper reg) {
        // Setup has already captured the juice, so eating is the only step that changes state.
        IntegrationTest.of(test, MorphicCactusDSL::new)
                .setup(MorphicCactusDSL::givenCactusWithCowJuice)
                .run(
                        MorphicCactusDSL::eatCactus,
                        MorphicCactusDSL::assertPlayerIsMorphedIntoCow
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a player morphed into a cow WHEN they eat a raw morphic cactus THEN their morph is cleared")
    public static void eatingRawCactusPreservesPlayerMorph(final DynamicTest test, final RegistrationHelper reg) {
        // Setup leaves the player morphed into a cow and holding a raw cactus. After eating,
        // assertPlayerIsVanilla expects the player to have no morph.
        IntegrationTest.of(test, MorphicCactusDSL::new)
                .setup(MorphicCactusDSL::givenPlayerMorphedIntoCowWithRawCactus)
                .run(
                        MorphicCactusDSL::eatCactus,
                        MorphicCactusDSL::assertPlayerIsVanilla
                );
    }
}
