/*
 * Checks that a push modifier stack filled to its maximum stack size keeps its item, its count and
 * its components when copied. The test runs through the shared integration harness: equipping
 * happens in setup and the check happens in run.
 */
package me.melrorix.shrooms.test.pushmodifier;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.pushmodifier")
public class PushModifierTest {

	@GameTest
	@TestHolder(description = "GIVEN a fresh pushmodifier WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
	public static void pushmodifierRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
		// The constructor reference builds the DSL from a player and helper, so the full stack
		// equipped in setup is the main-hand item that assertIdentityAndCapacity inspects.
		IntegrationTest.of(test, PushModifierDSL::new)
				.setup(PushModifierDSL::equipAtCapacity)
				.run(PushModifierDSL::assertIdentityAndCapacity);
	}
}
