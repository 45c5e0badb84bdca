/*
 * Registers one game test in the integration.emptysporeflask group that equips a full stack of
 * empty spore flasks and checks its item, count and copied components.
 */
package me.melrorix.shrooms.test.emptysporeflask;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.emptysporeflask")
public class EmptySporeFlaskTest {

    @GameTest
    @TestHolder(
            description = "GIVEN a fresh emptysporeflask WHEN copied at its inventory boundary THEN identity and configured capacity remain stable"
    )
    public static void emptysporeflaskRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        // The record constructor reference matches a (Player, ExtendedGameTestHelper) factory.
        // Setup fills the main hand, and the run step reads that hand back.
        IntegrationTest.of(test, EmptySporeFlaskDSL::new)
                .setup(EmptySporeFlaskDSL::equipAtCapacity)

                .run(EmptySporeFlaskDSL::assertIdentityAndCapacity);
    }
}
