/*
 * Game tests for inert ring stacking, seeded gnome gift rolls and what an opened gnome gift
 * becomes. Each test builds an InertRingDSL from its constructor reference, runs its setup, then
 * passes steps to run in the order they must happen. The seeded-roll tests use an empty setup
 * because their checks only call static roll logic. The two gift tests share the same setup and
 * differ only in whether research is completed before opening.
 */
package me.melrorix.shrooms.test.inertring;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.inertring")
public class InertRingTest {

    @GameTest
    @TestHolder(description = "GIVEN inert ring "
            + "WHEN a full stack is prepared "
            + "THEN its supported stack boundary is 64")
    public static void inertRingSupportsItsDeclaredStackBoundary(final DynamicTest test, final RegistrationHelper reg) {
        // One ring in the main hand is enough, because the check reads the maximum stack size of
        // that item.
        IntegrationTest.of(test, InertRingDSL::new)
                       .setup(InertRingDSL::givenOneItem)
                       .run(InertRingDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh inert ring stacks "
            + "WHEN compared "
            + "THEN they remain compatible player inventory resources")
    public static void inertRingFreshStacksRemainCompatible(final DynamicTest test, final RegistrationHelper reg) {
        // The main hand and the off hand each get a new stack, and the check compares item and
        // components across the two.
        IntegrationTest.of(test, InertRingDSL::new)
                .setup(InertRingDSL::givenTwoFreshStacks)
                .run(InertRingDSL::assertFreshStacksMatch);
    }

    @GameTest
    @TestHolder(description = "GIVEN a seeded winning gnome trade roll "
            + "WHEN resolved "
            + "THEN a Gnome Gift drops")
    public static void seededWinningTradeDropsGnomeGift(final DynamicTest test, final RegistrationHelper reg) {
        // The empty setup lambda leaves the world untouched; the assert searches seeds itself.
        IntegrationTest.of(test, InertRingDSL::new)
                .setup(context -> {})
                .run(InertRingDSL::assertWinningSeededRollDropsGnomeGift);
    }

    @GameTest
    @TestHolder(description = "GIVEN a seeded losing gnome trade roll "
            + "WHEN resolved "
            + "THEN no Gnome Gift drops")
    public static void seededLosingTradeDoesNotDropGnomeGift(final DynamicTest test, final RegistrationHelper reg) {
        // Checks one fixed case: a single trade rolled with seed 0 must give zero gifts.
        IntegrationTest.of(test, InertRingDSL::new)
                .setup(context -> {})
                .run(InertRingDSL::assertLosingSeededRollDropsNoGnomeGift);
    }

    @GameTest
    @TestHolder(description = "GIVEN an unopened Gnome Gift before gnome trading research "
            + "WHEN opened "
            + "THEN it becomes the gnome trading Enlightment Parchment")
    public static void unopenedGiftBeforeResearchBecomesEnlightmentParchment(final DynamicTest test, final RegistrationHelper reg) {
        // With no research step, opening the gift must give an Enlightment Stone that carries the
        // GNOME_TRADING parchment data.
        IntegrationTest.of(test, InertRingDSL::new)
                .setup(InertRingDSL::givenGnomeGift)
                .run(
                        InertRingDSL::openGift,
                        InertRingDSL::assertGiftBecameGnomeTradingParchment
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN an unopened Gnome Gift after gnome trading research "
            + "WHEN opened "
            + "THEN it becomes an Inert Ring")
    public static void unopenedGiftAfterResearchBecomesInertRing(final DynamicTest test, final RegistrationHelper reg) {
        // The research step must come before openGift, because the assert expects the
        // after-research result, an Inert Ring, in the main hand.
        IntegrationTest.of(test, InertRingDSL::new)
                .setup(InertRingDSL::givenGnomeGift)
                .run(
                        InertRingDSL::givenGnomeTradingResearchCompleted,
                        InertRingDSL::openGift,
                        InertRingDSL::assertGiftBecameInertRing
                );
    }
}
