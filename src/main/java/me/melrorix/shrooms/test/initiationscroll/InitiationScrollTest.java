/*
 * Registers one game test in the integration.initiationscroll group. Setup equips a full scroll
 * stack, and one tick later the test checks that stack.
 */
package me.melrorix.shrooms.test.initiationscroll;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.initiationscroll")
public class InitiationScrollTest {

    @GameTest
    @TestHolder(description = "GIVEN a fresh initiationscroll WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void initiationscrollRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        // Registers the default 5x5x5 arena. The record constructor acts as the context factory,
        // so every step gets a new DSL that wraps the same mock player.
        IntegrationTest.of(test, InitiationScrollDSL::new)
                .setup(InitiationScrollDSL::equipAtCapacity)
                .run(InitiationScrollDSL::assertIdentityAndCapacity);
    }
}
