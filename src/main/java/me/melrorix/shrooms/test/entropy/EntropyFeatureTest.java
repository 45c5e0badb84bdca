/*
 * Five game tests in the integration.entropy group, each building an EntropyFeatureDSL and
 * chaining its steps. An empty setup lambda marks a test whose steps do their own preparation.
 */
package me.melrorix.shrooms.test.entropy;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.entropy")
public class EntropyFeatureTest {
    @GameTest
    @TestHolder(description = "GIVEN a Pickletruffle WHEN used THEN it draws Splood, hurts the player, and caps at fourteen")
    public static void pickletruffleDrawsSploodWithRisk(DynamicTest test, RegistrationHelper reg) {
        // The steps are ordered so that the single-draw check sees a Splood of 1 before the fill
        // loop pushes the count to the cap.
        IntegrationTest.of(test, EntropyFeatureDSL::new)
                .setup(EntropyFeatureDSL::equipEmptyPickletruffle)
                .run(EntropyFeatureDSL::usePickletruffleOnce, EntropyFeatureDSL::assertOneSploodAndHalfHeartCost,
                        EntropyFeatureDSL::fillPickletrufflePastLimit, EntropyFeatureDSL::assertPickletruffleCapsAtFourteen);
    }

    @GameTest
    @TestHolder(description = "GIVEN a weak player WHEN Pickletruffle draws Splood THEN the blood cost can kill")
    public static void pickletruffleCanKill(DynamicTest test, RegistrationHelper reg) {
        // The kill step sets health and Splood itself, so setup only needs to put a Pickletruffle
        // in the hand.
        IntegrationTest.of(test, EntropyFeatureDSL::new)
                .setup(EntropyFeatureDSL::equipEmptyPickletruffle)
                .run(EntropyFeatureDSL::assertPickletruffleCanKill);
    }

    @GameTest
    @TestHolder(description = "GIVEN a chunk WHEN entropy is generated THEN local entropy increases")
    public static void entropyMutatorRaisesLocalChunk(DynamicTest test, RegistrationHelper reg) {
        // Nothing needs preparing, because the step adds entropy and compares the before and after
        // values at the player's position.
        IntegrationTest.of(test, EntropyFeatureDSL::new)
                .setup(context -> {
                })
                .run(EntropyFeatureDSL::assertEntropyIncreases);
    }

    @GameTest
    @TestHolder(description = "GIVEN an Entropy-reading Ring in inventory WHEN HUD eligibility is checked THEN one ring is enough")
    public static void entropyRingWorksFromInventory(DynamicTest test, RegistrationHelper reg) {
        // The step puts the ring into the inventory itself, so setup is left empty.
        IntegrationTest.of(test, EntropyFeatureDSL::new)
                .setup(context -> {
                })
                .run(EntropyFeatureDSL::assertRingDetectionDoesNotRequireHandSlot);
    }

    @GameTest
    @TestHolder(description = "GIVEN George and nearby Chaos jars WHEN he ticks THEN he feeds and can complete the bargain")
    public static void georgeFeedsAndBargains(DynamicTest test, RegistrationHelper reg) {
        // All three steps share the same George. Feeding is checked before the bargain, and the
        // grant assertion reads the inventory that the bargain changed.
        IntegrationTest.of(test, EntropyFeatureDSL::new)
                .setup(EntropyFeatureDSL::summonGeorgeWithChaosJar)
                .run(EntropyFeatureDSL::assertGeorgeFeeds, EntropyFeatureDSL::completeGeorgeBargain, EntropyFeatureDSL::assertBargainGrantedRingAndDrainedPayment);
    }
}
