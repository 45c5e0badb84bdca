/*
 * Registers two buckle game tests in the integration.buckle group. Each hands IntegrationTest a
 * BuckleDSL factory, a setup step that fills the player's hands, and a run step that asserts on
 * them.
 */
package me.melrorix.shrooms.test.buckle;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.buckle")
public class BuckleTest {

    @GameTest
    @TestHolder(description = "GIVEN buckle WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void buckleSupportsItsDeclaredStackBoundary(final DynamicTest test, final RegistrationHelper reg) {
        // BuckleDSL::new matches the (Player, ExtendedGameTestHelper) constructor, so
        // IntegrationTest has to supply the player and the helper.
        IntegrationTest.of(test, BuckleDSL::new)
                .setup(BuckleDSL::givenOneItem)
                .run(BuckleDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh buckle stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void buckleFreshStacksRemainCompatible(final DynamicTest test, final RegistrationHelper reg) {
        // Both hands must be filled, hence givenTwoFreshStacks rather than givenOneItem. With only
        // the main hand set, the off-hand would be empty and the item comparison would fail.
        IntegrationTest.of(test, BuckleDSL::new)
                .setup(BuckleDSL::givenTwoFreshStacks)
                .run(BuckleDSL::assertFreshStacksMatch);
    }
}
