/*
 * Registers a single game test in the spore flask group that builds the DSL through
 * IntegrationTest, fills the main hand to capacity, and then checks the item, the count and that a
 * copy keeps the same components.
 */
package me.melrorix.shrooms.test.sporeflask;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Integration scenarios for the spore flask.
 */
@ForEachTest(groups = "integration.sporeflask")
public class SporeFlaskTest {

    @GameTest
    @TestHolder(description = "GIVEN a fresh sporeflask WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void sporeflaskRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        // The assertion reads only the main hand that the setup step filled, so the two steps must
        // stay in this order.
        IntegrationTest.of(test, SporeFlaskDSL::new)
                .setup(SporeFlaskDSL::equipAtCapacity)
                .run(SporeFlaskDSL::assertIdentityAndCapacity);
    }
}
