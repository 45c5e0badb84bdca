/*
 * Registers two game tests in the integration.wizardhat group. Both build a WizardHatDSL through
 * its constructor and pair one setup method with one assertion. One expects the wizard hat's
 * maximum stack size to be exactly 64. The other expects two freshly created stacks in the main
 * hand and off hand to have the same item and components.
 */
package me.melrorix.shrooms.test.wizardhat;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Verifies wizard hat behavior at its inventory-visible boundary.
 */
@ForEachTest(groups = "integration.wizardhat")
public class WizardHatTest {
    @GameTest
    @TestHolder(description = "GIVEN wizard hat WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void wizardHatSupportsItsDeclaredStackBoundary(final DynamicTest test, final RegistrationHelper reg) {
        // A single item is enough here because the assertion reads the maximum stack size, not the
        // count. If the item's configured maximum differs from 64, this test fails.
        IntegrationTest.of(test, WizardHatDSL::new)
                .setup(WizardHatDSL::givenOneItem)
                .run(WizardHatDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh wizard hat stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void wizardHatFreshStacksRemainCompatible(final DynamicTest test, final RegistrationHelper reg) {
        // The two-hand setup is required because the assertion compares the main-hand stack with
        // the off-hand stack.
        IntegrationTest.of(test, WizardHatDSL::new)
                .setup(WizardHatDSL::givenTwoFreshStacks)
                .run(WizardHatDSL::assertFreshStacksMatch);
    }
}
