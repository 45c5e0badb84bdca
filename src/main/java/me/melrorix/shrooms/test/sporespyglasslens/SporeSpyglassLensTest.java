/*
 * Game tests for the Spore Spyglass Lens, each built through IntegrationTest with a fresh
 * SporeSpyglassLensDSL. A setup step arranges lenses, then the run steps execute in the listed
 * order. Two tests cover the stack itself: a maximum of 64, and two fresh stacks being compatible.
 * Three cover inspection: they expect inspection and a visible composition with the lens in the
 * offhand, and neither when the lens is elsewhere or absent.
 */
package me.melrorix.shrooms.test.sporespyglasslens;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.sporespyglasslens")
public class SporeSpyglassLensTest {

	@GameTest
	@TestHolder(description = "GIVEN spore spyglass lens WHEN a full stack is prepared THEN its supported stack boundary is 64")
	public static void sporeSpyglassLensSupportsItsDeclaredStackBoundary(
			DynamicTest test, RegistrationHelper reg) {

		IntegrationTest.of(test, SporeSpyglassLensDSL::new)
				.setup(SporeSpyglassLensDSL::givenOneItem)
				.run(SporeSpyglassLensDSL::assertDeclaredStackBoundary);
	}

	@GameTest
	@TestHolder(description = "GIVEN two fresh spore spyglass lens stacks WHEN compared THEN they remain compatible player inventory resources")
	public static void sporeSpyglassLensFreshStacksRemainCompatible(
			DynamicTest test, RegistrationHelper reg) {

		IntegrationTest.of(test, SporeSpyglassLensDSL::new)
				.setup(SporeSpyglassLensDSL::givenTwoFreshStacks)
				.run(SporeSpyglassLensDSL::assertFreshStacksMatch);
	}

	@GameTest
	@TestHolder(description = "GIVEN a Spore Spyglass Lens outside the offhand WHEN an item with spores is hovered THEN its composition stays hidden")
	public static void lensOutsideOffhandDoesNotRevealComposition(
			DynamicTest test, RegistrationHelper reg) {

		// The hover step comes first because the hidden-composition check reads the stack it sets.
		IntegrationTest.of(test, SporeSpyglassLensDSL::new)
				.setup(SporeSpyglassLensDSL::givenLensOutsideOffhand)
				.run(SporeSpyglassLensDSL::hoverItemWithSporeComposition,
						SporeSpyglassLensDSL::assertPlayerIsNotInspectingWithLens,
						SporeSpyglassLensDSL::assertHoveredCompositionIsHidden);
	}

	@GameTest
	@TestHolder(description = "GIVEN no Spore Spyglass Lens WHEN tooltip access is checked THEN the player is not carrying a lens")
	public static void absentLensDoesNotGrantTooltipAccess(
			DynamicTest test, RegistrationHelper reg) {

		// Only the inspection flag is checked here; no item is hovered in this scenario.
		IntegrationTest.of(test, SporeSpyglassLensDSL::new)
				.setup(SporeSpyglassLensDSL::givenNoLens)
				.run(SporeSpyglassLensDSL::assertPlayerIsNotInspectingWithLens);
	}

	@GameTest
	@TestHolder(description = "GIVEN a Spore Spyglass Lens in the offhand and no prior discovery WHEN an item with spores is hovered THEN its composition is visible")
	public static void offhandLensRevealsHoveredCompositionWithoutPriorDiscovery(
			DynamicTest test, RegistrationHelper reg) {

		// Mirrors the outside-offhand test with the lens moved into the offhand, so the same two
		// kinds of check expect the opposite results.
		IntegrationTest.of(test, SporeSpyglassLensDSL::new)
				.setup(SporeSpyglassLensDSL::givenLensInOffhand)
				.run(SporeSpyglassLensDSL::hoverItemWithSporeComposition,
						SporeSpyglassLensDSL::assertPlayerIsInspectingWithLens,
						SporeSpyglassLensDSL::assertHoveredCompositionIsVisible);
	}
}
