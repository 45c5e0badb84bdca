/*
 * Registers one game test in the integration.voidmodifier group. It builds a VoidModifierDSL for
 * the test, uses the DSL's equip method as setup and uses its identity-and-capacity check as the
 * run step.
 */
package me.melrorix.shrooms.test.voidmodifier;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Verifies void modifier through a behavioral player inventory contract.
 */
@ForEachTest(groups = "integration.voidmodifier")
public class VoidModifierTest {
    @GameTest
    @TestHolder(description = "GIVEN a fresh voidmodifier WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void voidmodifierRespectsInventoryContract(final DynamicTest test, final RegistrationHelper reg) {
        // VoidModifierDSL::new is the factory that takes the player and helper. The assertion
        // reads the main hand, so it depends on the setup step having equipped the full stack.
        IntegrationTest.of(test, VoidModifierDSL::new)
                .setup(VoidModifierDSL::equipAtCapacity)
                .run(VoidModifierDSL::assertIdentityAndCapacity);
    }
}
