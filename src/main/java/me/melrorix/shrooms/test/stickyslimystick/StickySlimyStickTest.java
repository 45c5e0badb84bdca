/*
 * Runs one game test that equips a full Sticky Slimy Stick stack through a fresh
 * StickySlimyStickDSL and then checks its identity, full count and copy behaviour.
 */
package me.melrorix.shrooms.test.stickyslimystick;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.stickyslimystick")
public class StickySlimyStickTest {

	@GameTest
	@TestHolder(description = "GIVEN a fresh stickyslimystick WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
	public static void stickyslimystickRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
		// Setup must fill the hand first, since the assertion reads only the main hand item.
		IntegrationTest.of(test, StickySlimyStickDSL::new)
				.setup(StickySlimyStickDSL::equipAtCapacity)
				.run(StickySlimyStickDSL::assertIdentityAndCapacity);
	}
}
