/*
 * Two game tests for the magic cauldron's fluid tank. Each places the cauldron in setup, then runs
 * its steps in order. One offers 1500 of water and expects 1000 stored and a water capacity of
 * 1000; the other offers 1000 of lava and expects the tank to stay empty.
 */
package me.melrorix.shrooms.test.magiccauldron;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.magic_cauldron")
public class MagicCauldronTest {

    @GameTest
    @TestHolder(description = "GIVEN an empty magic cauldron WHEN more than one bucket of water is offered THEN capacity stops at one bucket")
    public static void waterTankCapsAtOneBucket(final DynamicTest test, final RegistrationHelper reg) {
        // MagicCauldronDSL::new matches the (player, helper) constructor, and each unbound method
        // reference takes the DSL as its argument.
        IntegrationTest.of(test, MagicCauldronDSL::new)
                .setup(MagicCauldronDSL::placeMagicCauldron)
                .run(
                        MagicCauldronDSL::fillBeyondCapacityWithWater,
                        MagicCauldronDSL::assertExactlyOneBucketStored,
                        MagicCauldronDSL::assertExcessWaterRejected
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN an empty magic cauldron WHEN lava is offered THEN the tank remains empty and all lava is rejected")
    public static void rejectsNonWaterFluid(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, MagicCauldronDSL::new)
                .setup(MagicCauldronDSL::placeMagicCauldron)
                .run(
                        MagicCauldronDSL::offerLava,
                        MagicCauldronDSL::assertTankEmpty,
                        MagicCauldronDSL::assertAllLavaRejected
                );
    }
}
