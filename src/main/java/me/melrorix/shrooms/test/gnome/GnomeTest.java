/*
 * Game tests for the gnome's attributes, its pickup filter and self-shearing. Each test builds a
 * GnomeDSL, spawns a gnome in setup, and then runs the listed GnomeDSL steps. The tests share no
 * state apart from reusing the same DSL methods.
 */
package me.melrorix.shrooms.test.gnome;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.gnome")
public class GnomeTest {

    @GameTest
    @TestHolder(description = "GIVEN a spawned gnome WHEN inspected THEN it has nine health and seventy-percent scale")
    public static void gnomeHasConfiguredPhysicalAttributes(final DynamicTest test, final RegistrationHelper reg) {
        // Health and scale are read right after spawning, before anything could change them.
        IntegrationTest.of(test, GnomeDSL::new)
                .setup(GnomeDSL::spawnGnome)
                .run(GnomeDSL::assertConfiguredAttributes);
    }

    @GameTest
    @TestHolder(description = "GIVEN an empty-handed gnome WHEN offered paper, shears, and stone THEN it wants paper and shears but rejects stone")
    public static void gnomeOnlyWantsBarteringInputs(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, GnomeDSL::new)
                .setup(GnomeDSL::spawnGnome)
                .run(GnomeDSL::assertPickupEligibility);
    }

    @GameTest
    @TestHolder(description = "GIVEN a gnome and dropped shears WHEN the gnome picks them up THEN it drops two to four beard hairs and returns worn shears")
    public static void gnomeCutsOwnBeardWithPickedUpShears(final DynamicTest test, final RegistrationHelper reg) {
        // The two checks rely on the pickup having already dropped the hair and the shears, so
        // they are listed after the drop step.
        IntegrationTest.of(test, GnomeDSL::new)
                .setup(GnomeDSL::spawnGnome)
                .run(GnomeDSL::dropShearsForGnomeToPickUp,
                        GnomeDSL::assertOneBeardHairDropped,
                        GnomeDSL::assertReturnedShearsLostOneDurability);
    }
}
