/*
 * Game tests for gnome hut capacity, dispatch, placement across a biome, the hut-realm and access
 * to it. Each test builds a GnomeHutDSL, runs one setup step and then the listed DSL steps. The
 * capacity and placement tests use an empty setup because they call static logic only, while the
 * others first place a hut at tick 6000. The two access tests share that setup and differ only in
 * whether the Diminishroom effect is applied before the check.
 */
package me.melrorix.shrooms.test.gnomehut;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.gnome_hut")
public class GnomeHutTest {

    @GameTest
    @TestHolder(description = "GIVEN a gnome hut WHEN its daily capacity is checked THEN golden hour has three tasks, midnight one, and ordinary hours two")
    public static void capacityFollowsTimeOfDay(final DynamicTest test, final RegistrationHelper reg) {
        // The lambda that does nothing fills the setup step, since capacity is worked out from a
        // tick value alone.
        IntegrationTest.of(test, GnomeHutDSL::new)
                .setup(context -> {})
                .run(GnomeHutDSL::assertDailyCapacitySchedule);
    }

    @GameTest
    @TestHolder(description = "GIVEN an empty gnome hut during an ordinary hour WHEN it dispatches work THEN two gnomes leave with current tasks")
    public static void dispatchesUpToCurrentCapacity(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, GnomeHutDSL::new)
                .setup(GnomeHutDSL::placeHutAtOrdinaryHour)
                .run(GnomeHutDSL::dispatchTasks,
                        GnomeHutDSL::assertTwoGnomesWorking);
    }

    @GameTest
    @TestHolder(description = "GIVEN mycelial-forest biome instances of different sizes WHEN hut sites are selected THEN each gets one to three evenly spread huts")
    public static void biomeInstancesReceiveOneToThreeSpreadHuts(final DynamicTest test, final RegistrationHelper reg) {
        // Needs no hut or time setup, since it only inspects the placement modifiers and calls the
        // static chunk selector.
        IntegrationTest.of(test, GnomeHutDSL::new)
                .setup(context -> {})
                .run(GnomeHutDSL::assertBiomeInstanceHutDistribution);
    }

    @GameTest
    @TestHolder(description = "GIVEN a gnome hut WHEN its hut-realm is ensured THEN it gets a persisted stone room with a position book")
    public static void rightClickEntersPersistentHutRealm(final DynamicTest test, final RegistrationHelper reg) {
        // The hut must be in place first, because the realm is keyed by the identity and source
        // position stored in the hut block entity.
        IntegrationTest.of(test, GnomeHutDSL::new)
                .setup(GnomeHutDSL::placeHutAtOrdinaryHour)
                .run(GnomeHutDSL::assertPersistentHutRealmRoom);
    }

    @GameTest
    @TestHolder(description = "GIVEN a Gnome Hut and an ordinary-sized player WHEN access is checked THEN the player may not enter the hut-realm")
    public static void ordinarySizedPlayerCannotEnterHutRealm(final DynamicTest test, final RegistrationHelper reg) {
        // The player is left unchanged, so the access rule sees an ordinary-sized player.
        IntegrationTest.of(test, GnomeHutDSL::new)
                .setup(GnomeHutDSL::placeHutAtOrdinaryHour)
                .run(GnomeHutDSL::assertOrdinarySizedPlayerCannotEnterHutRealm);
    }

    @GameTest
    @TestHolder(description = "GIVEN a Gnome Hut and an active Diminishroom effect WHEN access is checked THEN the player may enter the hut-realm")
    public static void diminishedPlayerCanEnterHutRealm(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, GnomeHutDSL::new)
                .setup(GnomeHutDSL::placeHutAtOrdinaryHour)
                .run(GnomeHutDSL::givenDiminishroomEffect,
                        GnomeHutDSL::assertDiminishedPlayerCanEnterHutRealm);
    }

}
