/*
 * Declares two game tests in the "integration.cork" group. Each builds a CorkDSL from the player
 * and helper that IntegrationTest supplies, runs one setup step, then one assertion.
 */
package me.melrorix.shrooms.test.cork;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.cork")
public class CorkTest {

    @GameTest
    @TestHolder(
        description = "GIVEN cork WHEN a full stack is prepared THEN its supported stack boundary is 64"
    )
    public static void corkSupportsItsDeclaredStackBoundary(
        DynamicTest test, RegistrationHelper reg
    ) {
        // One main-hand cork is enough here because the stack-size assertion reads only the main
        // hand.
        IntegrationTest.of(test, CorkDSL::new)
            .setup(CorkDSL::givenOneItem)
            .run(CorkDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(
        description = "GIVEN two fresh cork stacks WHEN compared THEN they remain compatible player inventory resources"
    )
    public static void corkFreshStacksRemainCompatible(
        DynamicTest test, RegistrationHelper reg
    ) {
        // This test needs both hands filled, because the assertion compares the main-hand stack
        // with the off-hand stack.
        IntegrationTest.of(test, CorkDSL::new)
            .setup(CorkDSL::givenTwoFreshStacks)
            .run(CorkDSL::assertFreshStacksMatch);
    }

}
