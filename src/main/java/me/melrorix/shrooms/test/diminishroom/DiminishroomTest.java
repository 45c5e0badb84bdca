/*
 * Four Diminishroom game tests. Eating with research shrinks scale to 0.25. Eating without
 * research consumes the item but leaves scale and state untouched. Forcing the stored expiry to
 * the current game time restores scale. In the refresh test, each assertion depends on the expiry
 * written by the step just before it.
 */
package me.melrorix.shrooms.test.diminishroom;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.diminishroom")
public class DiminishroomTest {
    @GameTest
    @TestHolder(description = "GIVEN Amorphicshroom research and a player holding a Diminishroom WHEN it is eaten THEN scale becomes one quarter and one item is consumed")
    public static void eatingDiminishroomReducesScale(DynamicTest test, RegistrationHelper reg) {
        // Two held, one eaten: scale must be 0.25, one item must remain, and the player must stay
        // an unmorphed player type.
        IntegrationTest.of(test, DiminishroomDSL::new)
                .setup(DiminishroomDSL::givenDiminishroom)
                .run(
                        DiminishroomDSL::eatDiminishroom,
                        DiminishroomDSL::assertPlayerIsDiminished,
                        DiminishroomDSL::assertOneItemWasConsumed,
                        DiminishroomDSL::assertPlayerSpeciesIsUnchanged
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN no Amorphicshroom research and a player holding a Diminishroom WHEN it is eaten THEN the food bursts into confetti and no scale change is applied")
    public static void unresearchedAmorphicshroomFoodBurstsIntoConfetti(DynamicTest test, RegistrationHelper reg) {
        // Even without research one item is still consumed, yet no scale change or active state
        // may result.
        IntegrationTest.of(test, DiminishroomDSL::new)
                .setup(DiminishroomDSL::givenUnresearchedDiminishroom)
                .run(
                        DiminishroomDSL::eatDiminishroom,
                        DiminishroomDSL::assertPlayerIsNotDiminished,
                        DiminishroomDSL::assertOneItemWasConsumed,
                        DiminishroomDSL::assertNoDiminishroomState
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN an active Diminishroom effect WHEN ninety seconds elapse THEN the player's original scale returns")
    public static void effectExpires(DynamicTest test, RegistrationHelper reg) {
        // Starts already diminished, then moves expiry to now, after which scale must be back to
        // 1.0.
        IntegrationTest.of(test, DiminishroomDSL::new)
                .setup(DiminishroomDSL::givenDiminishedPlayer)
                .run(
                        DiminishroomDSL::tickPastExpiry,
                        DiminishroomDSL::assertPlayerIsRestored
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN an active Diminishroom effect WHEN another Diminishroom is eaten THEN the duration refreshes without stacking scale")
    public static void reuseRefreshesDuration(DynamicTest test, RegistrationHelper reg) {
        // With game time T, expiry is set to T+1 and ticked, and eating again refreshes it.
        // Lowering it by one would only reach T if it had not been refreshed, so the player must
        // still be small. Forcing it to T then restores scale.
        IntegrationTest.of(test, DiminishroomDSL::new)
                .setup(DiminishroomDSL::givenDiminishedPlayer)
                .run(
                        DiminishroomDSL::tickAlmostToExpiry,
                        DiminishroomDSL::eatDiminishroom,
                        DiminishroomDSL::assertPlayerIsDiminished,
                        DiminishroomDSL::tickUntilOriginalExpiry,
                        DiminishroomDSL::assertPlayerIsStillDiminished,
                        DiminishroomDSL::tickUntilRefreshedExpiry,
                        DiminishroomDSL::assertPlayerIsRestored
                );
    }
}
