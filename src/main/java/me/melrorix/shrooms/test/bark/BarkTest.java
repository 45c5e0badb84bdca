/*
 * Registers the bark game tests in the integration.bark group. Each test builds a BarkDSL from the
 * player and helper, runs one setup step that places bark in hand, then one assertion on the stack
 * limit or on matching stack data.
 */
package me.melrorix.shrooms.test.bark;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.bark")
public class BarkTest {

    @GameTest
    @TestHolder(description = "GIVEN bark WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void barkSupportsItsDeclaredStackBoundary(DynamicTest test, RegistrationHelper reg) {
        // One bark item is enough here because the assertion reads the item's declared limit of
        // 64.
        IntegrationTest.of(test, BarkDSL::new)
                .setup(BarkDSL::givenOneItem)
                .run(BarkDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh bark stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void barkFreshStacksRemainCompatible(DynamicTest test, RegistrationHelper reg) {
        // Fresh stacks in both hands must have equal data components to pass.
        IntegrationTest.of(test, BarkDSL::new)
                .setup(BarkDSL::givenTwoFreshStacks)
                .run(BarkDSL::assertFreshStacksMatch);
    }
}
