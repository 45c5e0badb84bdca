/*
 * Registers two game tests in the integration.gnomesrobe group, each building a GnomesRobeDSL
 * through IntegrationTest and passing its steps as method references.
 */
package me.melrorix.shrooms.test.gnomesrobe;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Behavior contracts for Gnome's Robe inventory behavior and gnome trading.
 */
@ForEachTest(groups = "integration.gnomesrobe")
public class GnomesRobeTest {
    @GameTest
    @TestHolder(description = "GIVEN a fresh Gnome's Robe WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void gnomesRobeRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        // Only the held robe stack is involved, so this test spawns no gnome.
        IntegrationTest.of(test, GnomesRobeDSL::new)
                .setup(GnomesRobeDSL::equipAtCapacity)
                .run(GnomesRobeDSL::assertIdentityAndCapacity);
    }

    @GameTest
    @TestHolder(description = "GIVEN a gnome holding one Tiny Robe WHEN the trade settles THEN one Gnome's Robe is dropped and the Tiny Robe is consumed")
    public static void tinyRobeTradeDropsGnomesRobe(DynamicTest test, RegistrationHelper reg) {
        // The run steps are in dependency order: the gnome must hold the Tiny Robe before ticking,
        // and both assertions read the state left by the ticks, including the gnome placed by
        // spawnGnome during setup.
        IntegrationTest.of(test, GnomesRobeDSL::new)
                .setup(GnomesRobeDSL::spawnGnome)
                .run(GnomesRobeDSL::giveTinyRobeToGnome,
                        GnomesRobeDSL::waitForGnomeToAcceptTinyRobe,
                        GnomesRobeDSL::assertOneGnomesRobeDropped,
                        GnomesRobeDSL::assertTinyRobeWasConsumed);
    }
}
