/*
 * Game test for the pull modifier item, connecting PullModifierDSL to the shared integration-test
 * runner.
 */
package me.melrorix.shrooms.test.pullmodifier;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.pullmodifier")
public class PullModifierTest {

    @GameTest
    @TestHolder(description = "GIVEN a fresh pullmodifier WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void pullmodifierRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        // equipAtCapacity has to run as setup, because assertIdentityAndCapacity only inspects the
        // main-hand stack that setup leaves behind.
        IntegrationTest.of(test, PullModifierDSL::new)
                .setup(PullModifierDSL::equipAtCapacity)
                .run(PullModifierDSL::assertIdentityAndCapacity);
    }
}
