/*
 * Registers two crooked twig game tests in the integration.crookedtwig group. Each one builds a
 * CrookedTwigDSL for the test's player and helper through IntegrationTest, runs one setup step,
 * then one assertion.
 */
package me.melrorix.shrooms.test.crookedtwig;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.crookedtwig")
public class CrookedTwigTest {
    @GameTest
    @TestHolder(description = "GIVEN crooked twig WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void crookedTwigSupportsItsDeclaredStackBoundary(DynamicTest test, RegistrationHelper reg) {
        // A single twig in the main hand is enough, because the maximum stack size is read from
        // the item stack, not from how many are held.
        IntegrationTest.of(test, CrookedTwigDSL::new)
                .setup(CrookedTwigDSL::givenOneItem)
                .run(CrookedTwigDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh crooked twig stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void crookedTwigFreshStacksRemainCompatible(DynamicTest test, RegistrationHelper reg) {
        // Fills both hands, then compares the main-hand and off-hand stacks for item and component
        // equality.
        IntegrationTest.of(test, CrookedTwigDSL::new)
                .setup(CrookedTwigDSL::givenTwoFreshStacks)
                .run(CrookedTwigDSL::assertFreshStacksMatch);
    }

}
