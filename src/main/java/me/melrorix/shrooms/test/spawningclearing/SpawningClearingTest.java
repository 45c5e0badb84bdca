/*
 * Registers five game tests for the glade feature. Each builds an IntegrationTest of 33x14x33
 * blocks from the DSL constructor, runs givenForest as setup and then runs the listed steps in
 * order. Three tests call the placer directly: one expects an open glade and two expect a hut or
 * water to block placement. Two tests run the registered placed feature, one in a forest chunk and
 * one in a plains chunk.
 */
package me.melrorix.shrooms.test.spawningclearing;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.spawning_clearing")
public class SpawningClearingTest {

    /**
     * All tests share one batch, with 8 blocks of padding around each test area.
     */
    @GameTest(batch = "spawning_clearing", padding = 8)
    @TestHolder(description = "GIVEN a forest canopy WHEN a clearing generates THEN an open mycelium glade has a cap ring, four entrances and a standing stone")
    public static void opensForestCanopy(final DynamicTest test, final RegistrationHelper reg) {

        // Width, height and depth of the test area; center() is placed to fit within it.
        IntegrationTest.of(test, SpawningClearingDSL::new, 33, 14, 33)
                .setup(SpawningClearingDSL::givenForest)
                .run(
                        SpawningClearingDSL::generateClearing,
                        SpawningClearingDSL::assertOpenMeetingPlace
                );
    }

    @GameTest(batch = "spawning_clearing", padding = 8)
    @TestHolder(description = "GIVEN a hut in the proposed glade WHEN generation is attempted THEN the hut and forest remain intact")
    public static void preservesExistingHut(final DynamicTest test, final RegistrationHelper reg) {

        IntegrationTest.of(test, SpawningClearingDSL::new, 33, 14, 33)
                .setup(SpawningClearingDSL::givenForest)
                .run(
                        SpawningClearingDSL::givenHut,
                        SpawningClearingDSL::rejectClearing,
                        SpawningClearingDSL::assertHutAndForestRemain
                );
    }

    @GameTest(batch = "spawning_clearing", padding = 8)
    @TestHolder(description = "GIVEN water in the proposed glade WHEN generation is attempted THEN water and forest remain intact")
    public static void preservesWater(final DynamicTest test, final RegistrationHelper reg) {

        IntegrationTest.of(test, SpawningClearingDSL::new, 33, 14, 33)
                .setup(SpawningClearingDSL::givenForest)
                .run(
                        SpawningClearingDSL::givenWater,
                        SpawningClearingDSL::rejectClearing,
                        SpawningClearingDSL::assertWaterAndForestRemain
                );
    }

    /**
     * These worldgen tests ask for sky access, unlike the direct-placement tests.
     */
    @GameTest(batch = "spawning_clearing", padding = 8, skyAccess = true)
    @TestHolder(description = "GIVEN a small Mycelial Forest WHEN its registered placed feature runs THEN world generation opens a clearing beneath the canopy")
    public static void generatesThroughRegisteredWorldgen(final DynamicTest test, final RegistrationHelper reg) {

        IntegrationTest.of(test, SpawningClearingDSL::new, 33, 14, 33)
                .setup(SpawningClearingDSL::givenForest)
                .run(context -> {
                    context.generateRegisteredClearing();
                    context.assertOpenMeetingPlace();
                });
    }

    @GameTest(batch = "spawning_clearing", padding = 8, skyAccess = true)
    @TestHolder(description = "GIVEN suitable ground outside a Mycelial Forest WHEN the registered feature runs THEN no clearing is generated")
    public static void rejectsOtherBiomes(final DynamicTest test, final RegistrationHelper reg) {

        IntegrationTest.of(test, SpawningClearingDSL::new, 33, 14, 33)
                .setup(SpawningClearingDSL::givenForest)
                .run(SpawningClearingDSL::rejectRegisteredClearingOutsideForest);
    }
}
