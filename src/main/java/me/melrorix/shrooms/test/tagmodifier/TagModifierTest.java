/*
 * Registers one game test in the integration.tagmodifier group. It gives IntegrationTest the
 * TagModifierDSL constructor, with equipAtCapacity as setup and assertIdentityAndCapacity as the
 * run step, so the assertion checks the stack that setup put in the main hand.
 */
package me.melrorix.shrooms.test.tagmodifier;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.tagmodifier")
public class TagModifierTest {
    @GameTest
    @TestHolder(description = "GIVEN a fresh tagmodifier WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void tagmodifierRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, TagModifierDSL::new)
                .setup(TagModifierDSL::equipAtCapacity)
                .run(TagModifierDSL::assertIdentityAndCapacity);
    }
}
