/*
 * Runs two parchment research game tests on the same table setup, one with a correct puzzle answer
 * and one with a corrupted one. Each test gives the parchment and essence, submits the puzzle, and
 * then checks the research state, the parchment and the essence. The correct answer should unlock
 * research, complete the parchment and drain the essence; the corrupted answer should leave all
 * three as they were.
 */
package me.melrorix.shrooms.test.research;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.parchment_research")
public class ParchmentResearchTest {

	@GameTest
	@TestHolder(description = "GIVEN a discoverable parchment and nearby essence WHEN its puzzle is solved THEN it drains essence and unlocks research")
	public static void solvedPuzzleDrainsEssenceAndUnlocksResearch(DynamicTest test, RegistrationHelper reg) {
		// The run steps are listed in given/when/then order. The essence steps must follow
		// givenDiscoverableParchment because they share the table placed in setup.
		IntegrationTest.of(test, ParchmentResearchDSL::new)
				.setup(ParchmentResearchTest::setup)
				.run(DSL -> DSL.givenDiscoverableParchment(), DSL -> DSL.givenNearbyJarAndCauldronEssence(), DSL -> DSL.whenSolvedTracePuzzleIsSubmitted(), DSL -> DSL.assertJarsResearchDiscovered(), DSL -> DSL.assertParchmentCompleteInResearchTable(), DSL -> DSL.assertEssenceDrainedOnce());
	}

	@GameTest
	@TestHolder(description = "GIVEN a discoverable parchment and nearby essence WHEN the wrong puzzle is submitted THEN research and essence remain")
	public static void wrongPuzzlePreservesResearchAndEssence(DynamicTest test, RegistrationHelper reg) {
		// Same given steps as the solved case, so any difference in the assertions comes only from
		// the corrupted first cell of the solution.
		IntegrationTest.of(test, ParchmentResearchDSL::new)
				.setup(ParchmentResearchTest::setup)
				.run(DSL -> DSL.givenDiscoverableParchment(), DSL -> DSL.givenNearbyJarAndCauldronEssence(), DSL -> DSL.whenWrongTracePuzzleIsSubmitted(), DSL -> DSL.assertJarsResearchNotDiscovered(), DSL -> DSL.assertParchmentRemains(), DSL -> DSL.assertEssenceUnchanged());
	}

	/**
	 * Only the table is placed here; parchment and essence are set up as run steps.
	 */
	private static void setup(ParchmentResearchDSL DSL) {
		DSL.placeResearchTable();
	}
}
