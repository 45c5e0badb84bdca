/*
 * Game tests for the spore vessel's block entity. Both start from a placed vessel. One checks that
 * a fresh entity exists with a zero amount; the other removes the block and checks that the entity
 * went with it.
 */
package me.melrorix.shrooms.test.sporevessel;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.spore_vessel")
public class SporeVesselTest {

	@GameTest
	@TestHolder(description = "GIVEN a placed spore vessel THEN its protocol-facing block entity exists and begins empty")
	public static void vesselCreatesEmptyStorage(DynamicTest test, RegistrationHelper reg) {
		IntegrationTest.of(test, SporeVesselDSL::new)
				.setup(SporeVesselDSL::placeVessel)
				.run(SporeVesselDSL::assertEmptyVesselEntity);
	}

	@GameTest
	@TestHolder(description = "GIVEN a spore vessel WHEN its block is removed THEN its block entity is removed too")
	public static void removingVesselRemovesStorage(DynamicTest test, RegistrationHelper reg) {
		// Removal runs as an action after setup has placed the vessel, and the assertion must
		// follow it.
		IntegrationTest.of(test, SporeVesselDSL::new)
				.setup(SporeVesselDSL::placeVessel)
				.run(SporeVesselDSL::removeVessel, SporeVesselDSL::assertVesselEntityRemoved);
	}
}
