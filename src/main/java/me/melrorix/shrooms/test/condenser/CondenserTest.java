/*
 * Registers NeoForge test framework game tests for the condenser, all in the
 * "integration.condenser" group. Each test builds a CondenserDSL through IntegrationTest.of, runs
 * one setup step that places the blocks, and then runs a list of DSL steps. The steps change the
 * shared level and the assertions read it afterwards, so the order inside each run list matters.
 * The tests cover block entity creation and removal, catalyst insertion, crafting Broth from
 * spores in a cauldron below, venting unmatched spores into entropy, the below-only cauldron
 * requirement, and collecting finished Broth.
 */
package me.melrorix.shrooms.test.condenser;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.condenser")
public class CondenserTest {
    @GameTest
    @TestHolder(description = "GIVEN a kettle WHEN placed THEN its kettle block entity is created at the same position")
    public static void condenserCreatesItsBlockEntity(DynamicTest test, RegistrationHelper reg) {
        // The constructor reference takes a Player and an ExtendedGameTestHelper, which
        // IntegrationTest.of supplies when it builds the DSL.
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettle)
                .run(CondenserDSL::assertCondenserEntityExists);
    }

    @GameTest
    @TestHolder(description = "GIVEN a placed kettle WHEN removed THEN its block entity is removed with it")
    public static void condenserRemovalClearsBlockEntity(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettle)
                .run(CondenserDSL::removeKettle, CondenserDSL::assertCondenserEntityAbsent);
    }

    @GameTest
    @TestHolder(description = "GIVEN a kettle and a player holding catalyst WHEN inserted THEN one catalyst enters the kettle")
    public static void kettleAcceptsCatalyst(DynamicTest test, RegistrationHelper reg) {
        // With two slimeballs in hand, acceptance must leave exactly one in the kettle and one
        // with the player.
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettle)
                .run(
                        CondenserDSL::givePlayerTwoSlimeballs,
                        CondenserDSL::insertHeldCatalyst,
                        CondenserDSL::assertOneCatalystAccepted
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a kettle and a player holding bottles WHEN inserted THEN bottles do not enter the kettle")
    public static void kettleRejectsBottleInsertion(DynamicTest test, RegistrationHelper reg) {
        // This uses the same insertion path as the catalyst test but with glass bottles, and
        // expects the bottle slot, the catalyst slot and the hand count of 2 to stay as they were.
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettle)
                .run(
                        CondenserDSL::givePlayerTwoBottles,
                        CondenserDSL::insertHeldCatalyst,
                        CondenserDSL::assertBottleNotAccepted
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a kettle above a cauldron with sticky, life, and water essence and a slimeball catalyst WHEN the kettle ticks THEN it liquifies the catalyst into sticky Broth and consumes the essence")
    public static void kettleCraftsStickyBrothFromMatchingCauldronEssentia(DynamicTest test, RegistrationHelper reg) {
        // The essentia and catalyst are both in place before a single tick, so one tick must drain
        // the cauldron, use up the slimeball and fill the output.
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettleAboveCauldron)
                .run(
                        CondenserDSL::giveCauldronStickyBrothEssentia,
                        CondenserDSL::putSlimeballCatalystOnKettle,
                        CondenserDSL::tickKettleOnce,
                        CondenserDSL::assertStickyBrothOutputReady,
                        CondenserDSL::assertCatalystConsumed,
                        CondenserDSL::assertStickyBrothEssentiaConsumed
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a kettle above a cauldron with spores but no matching recipe WHEN the venting interval elapses THEN cauldron spores convert into local entropy and no Broth is made")
    public static void kettleVentsUnmatchedCauldronSporesIntoEntropy(DynamicTest test, RegistrationHelper reg) {
        // An ICE-only cauldron and an amethyst catalyst give no match; after twenty ticks, ICE
        // must have dropped, local entropy must exceed baseline, and the output must stay empty.
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettleAboveCauldron)
                .run(
                        CondenserDSL::giveCauldronUnmatchedEssentia,
                        CondenserDSL::putUnknownCatalystOnKettle,
                        CondenserDSL::tickUntilEntropyVent,
                        CondenserDSL::assertCauldronSporesVented,
                        CondenserDSL::assertLocalEntropyIncreased,
                        CondenserDSL::assertNoBrothOutput
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a kettle beside a cauldron with matching essence and a catalyst WHEN the kettle ticks THEN no Broth is made and no essence is drained")
    public static void kettleRequiresCauldronBelowToCraftOrDrain(DynamicTest test, RegistrationHelper reg) {
        // These are the same inputs as the crafting test, but with the cauldron to the west.
        // cauldronPosition resolves that west cauldron, so the 3/2/1 check reads the stocked
        // storage even after twenty ticks.
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettleBesideCauldron)
                .run(
                        CondenserDSL::giveCauldronStickyBrothEssentia,
                        CondenserDSL::putSlimeballCatalystOnKettle,
                        CondenserDSL::tickUntilEntropyVent,
                        CondenserDSL::assertStickyBrothEssentiaStillPresent,
                        CondenserDSL::assertNoBrothOutput
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a kettle holding finished Broth WHEN a player right clicks the kettle with an empty hand THEN the player collects the Broth")
    public static void playerCollectsFinishedBrothFromKettle(DynamicTest test, RegistrationHelper reg) {
        // This repeats the one-tick craft, empties the hand, and then collects. The final
        // assertNoBrothOutput confirms that collecting moved the Broth out of the kettle's output
        // rather than copying it.
        IntegrationTest.of(test, CondenserDSL::new)
                .setup(CondenserDSL::placeKettleAboveCauldron)
                .run(
                        CondenserDSL::giveCauldronStickyBrothEssentia,
                        CondenserDSL::putSlimeballCatalystOnKettle,
                        CondenserDSL::tickKettleOnce,
                        CondenserDSL::emptyPlayerHand,
                        CondenserDSL::collectBrothFromKettle,
                        CondenserDSL::assertPlayerHoldsStickyBroth,
                        CondenserDSL::assertNoBrothOutput
                );
    }
}
