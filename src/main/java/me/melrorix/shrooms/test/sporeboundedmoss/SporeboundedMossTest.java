/*
 * Two game tests in the sporebounded moss group, each wiring the DSL through IntegrationTest with
 * one setup step and one assertion. One checks the moss's maximum stack size on a single held
 * item; the other compares two newly created stacks, one in each hand. The registration helper is
 * not used by either test.
 */
package me.melrorix.shrooms.test.sporeboundedmoss;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.sporeboundedmoss")
public class SporeboundedMossTest {

    @GameTest
    @TestHolder(description = "GIVEN sporebounded moss WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void sporeboundedMossSupportsItsDeclaredStackBoundary(DynamicTest test, RegistrationHelper reg) {
        // One item suffices because the assertion compares the stack's limit with 64, not its
        // count.
        IntegrationTest.of(test, SporeboundedMossDSL::new)
                .setup(SporeboundedMossDSL::givenOneItem)
                .run(SporeboundedMossDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh sporebounded moss stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void sporeboundedMossFreshStacksRemainCompatible(DynamicTest test, RegistrationHelper reg) {
        // This setup fills both hands; with givenOneItem alone the off hand would stay empty and
        // the comparison would fail.
        IntegrationTest.of(test, SporeboundedMossDSL::new)
                .setup(SporeboundedMossDSL::givenTwoFreshStacks)
                .run(SporeboundedMossDSL::assertFreshStacksMatch);
    }
}
