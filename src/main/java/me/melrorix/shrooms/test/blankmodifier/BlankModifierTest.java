/*
 * Registers two game tests for the blank modifier, each building a BlankModifierDSL through
 * IntegrationTest and passing it one setup step and one assertion step. The stack size test needs
 * only the main hand filled; the compatibility test fills both hands before comparing them.
 */
package me.melrorix.shrooms.test.blankmodifier;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * ForEachTest puts every test method in this class into the integration.blankmodifier group.
 */
@ForEachTest(groups = "integration.blankmodifier")
public class BlankModifierTest {

    @GameTest
    @TestHolder(description = "GIVEN blank modifier WHEN a full stack is prepared THEN its supported stack boundary is 16")
    public static void blankModifierSupportsItsDeclaredStackBoundary(DynamicTest test, RegistrationHelper reg) {
        // BlankModifierDSL::new matches the DSL's two-argument constructor, taking a player and
        // the game test helper.
        IntegrationTest.of(test, BlankModifierDSL::new)
                .setup(BlankModifierDSL::givenOneItem)
                .run(BlankModifierDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh blank modifier stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void blankModifierFreshStacksRemainCompatible(DynamicTest test, RegistrationHelper reg) {
        // Uses the two-stack setup because the compatibility assertion reads both the main hand
        // and the off hand.
        IntegrationTest.of(test, BlankModifierDSL::new)
                .setup(BlankModifierDSL::givenTwoFreshStacks)
                .run(BlankModifierDSL::assertFreshStacksMatch);
    }
}
