/*
 * Registers two game tests for sporadic clips. Each builds an IntegrationTest from the DSL
 * constructor, with no area size given. One puts a single stack in the main hand and checks its
 * maximum stack size of 64. The other fills both hands with fresh stacks and checks that they hold
 * matching item data.
 */
package me.melrorix.shrooms.test.sporadicclips;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.sporadicclips")
public class SporadicClipsTest {

    @GameTest
    @TestHolder(description = "GIVEN sporadic clips WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void sporadicClipsSupportsItsDeclaredStackBoundary(final DynamicTest test, final RegistrationHelper reg) {

        // Setup fills only the main hand, which is the only hand the assertion reads.
        IntegrationTest.of(test, SporadicClipsDSL::new)
                .setup(SporadicClipsDSL::givenOneItem)
                .run(SporadicClipsDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh sporadic clips stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void sporadicClipsFreshStacksRemainCompatible(final DynamicTest test, final RegistrationHelper reg) {

        // Both hands are needed, since the assertion compares the main hand with the off hand.
        IntegrationTest.of(test, SporadicClipsDSL::new)
                .setup(SporadicClipsDSL::givenTwoFreshStacks)
                .run(SporadicClipsDSL::assertFreshStacksMatch);
    }
}
