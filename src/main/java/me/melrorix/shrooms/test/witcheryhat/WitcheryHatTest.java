/*
 * Registers two game tests in the integration.witcheryhat group. Each builds a WitcheryHatDSL from
 * the test and pairs one DSL setup method with one DSL assertion. The first checks that a full
 * main-hand stack keeps its identity, count and components through a copy. The second checks that
 * two freshly made stacks in the main hand and off hand carry equal item data.
 */
package me.melrorix.shrooms.test.witcheryhat;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Verifies Witchery Hat through inventory-visible capacity and identity.
 */
@ForEachTest(groups = "integration.witcheryhat")
public class WitcheryHatTest {
    @GameTest
    @TestHolder(description = "GIVEN a Witchery Hat WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void witcheryHatRespectsInventoryContract(final DynamicTest test, final RegistrationHelper reg) {
        // The full-stack setup is what makes the count-equals-maximum assertion meaningful,
        // because a single item would only match when the maximum is 1.
        IntegrationTest.of(test, WitcheryHatDSL::new)
                .setup(WitcheryHatDSL::equipAtCapacity)
                .run(WitcheryHatDSL::assertIdentityAndCapacity);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh Witchery Hat stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void witcheryHatFreshStacksRemainCompatible(final DynamicTest test, final RegistrationHelper reg) {
        // Uses the two-hand setup because the assertion reads both the main hand and the off hand.
        IntegrationTest.of(test, WitcheryHatDSL::new)
                .setup(WitcheryHatDSL::givenTwoFreshStacks)
                .run(WitcheryHatDSL::assertFreshStacksMatch);
    }
}
