/*
 * Declares four game tests in the group "integration.aurealis_forest". Each one builds an
 * IntegrationTest from AurealisForestDSL::new, runs a setup step and then the listed DSL steps,
 * written in the order they depend on. Covered cases: a clear site growing logs around one veil, a
 * blocked site rejecting placement, veil production and its cap, and the placement rarity.
 */
package me.melrorix.shrooms.test.aurealisforest;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.aurealis_forest")
public class AurealisForestTest {

    @GameTest
    @TestHolder(
        description = "GIVEN a clear Mycelial Forest grass surface WHEN an Aurealis Forest grows THEN hyphae rise from the ground around one guaranteed Aurealis Veil"
    )
    public static void growsHyphaeAroundGuaranteedVeil(final DynamicTest test, final RegistrationHelper reg) {
        // Both assertions read the layout state left behind by placeForest, so they must follow
        // it.
        IntegrationTest.of(test, AurealisForestDSL::new)
            .setup(AurealisForestDSL::givenClearMycelialForestSurface)
            .run(
                AurealisForestDSL::placeForest,
                AurealisForestDSL::assertGuaranteedVeilAtHeart,
                AurealisForestDSL::assertHyphaeRiseFromGround
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN a blocked Aurealis Forest site WHEN the forest attempts to grow THEN it leaves no partial hyphae or veil"
    )
    public static void blockedSiteLeavesNoPartialForest(final DynamicTest test, final RegistrationHelper reg) {
        // Setup leaves stone above the heart, so attemptForestPlacement expects a false result,
        // and the final step checks that nothing changed.
        IntegrationTest.of(test, AurealisForestDSL::new)
            .setup(AurealisForestDSL::givenBlockedHyphaeSite)
            .run(
                AurealisForestDSL::attemptForestPlacement,
                AurealisForestDSL::assertBlockedSiteRemainsUnchanged
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN an Aurealis Veil WHEN time passes THEN it passively produces Aura up to capacity"
    )
    public static void veilPassivelyProducesAura(final DynamicTest test, final RegistrationHelper reg) {
        // The first tick run must yield exactly one unit. The veil is then filled and ticked
        // again, and the final check expects the amount to stay at 64, showing that production
        // stops at capacity.
        IntegrationTest.of(test, AurealisForestDSL::new)
            .setup(AurealisForestDSL::placeVeil)
            .run(
                AurealisForestDSL::tickUntilAuraIsProduced,
                AurealisForestDSL::assertVeilContainsProducedAura,
                AurealisForestDSL::fillVeilToCapacity,
                AurealisForestDSL::tickUntilAuraIsProduced,
                AurealisForestDSL::assertVeilDoesNotExceedCapacity
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN Aurealis Forest placement WHEN its frequency is inspected THEN it uses the desert-temple rarity baseline"
    )
    public static void usesDesertTempleRarity(final DynamicTest test, final RegistrationHelper reg) {
        // The setup is a no-op because this test only inspects the placement modifier list and the
        // rarity filter, not any blocks in the level.
        IntegrationTest.of(test, AurealisForestDSL::new)
            .setup(context -> {})
            .run(AurealisForestDSL::assertDesertTempleRarityPlacement);
    }
}
