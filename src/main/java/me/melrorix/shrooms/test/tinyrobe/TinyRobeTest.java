/*
 * Registers two game tests in the integration.tinyrobe group, each built from the TinyRobeDSL
 * constructor. One checks a full stack of robes in the main hand. The other follows a single gnome
 * through the robe trade.
 */
package me.melrorix.shrooms.test.tinyrobe;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.tinyrobe")
public class TinyRobeTest {
    @GameTest
    @TestHolder(description = "GIVEN a fresh Tiny Robe WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void tinyRobeRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, TinyRobeDSL::new)
                .setup(TinyRobeDSL::equipAtCapacity)
                .run(TinyRobeDSL::assertIdentityAndCapacity);
    }

    @GameTest
    @TestHolder(description = "GIVEN a gnome before and after a Tiny Robe trade WHEN pickup eligibility is checked THEN only the first Tiny Robe is wanted")
    public static void gnomeWantsOnlyOneTinyRobeTrade(DynamicTest test, RegistrationHelper reg) {
        // The run steps form one ordered scenario on the same gnome. First it must want a robe.
        // Then it is handed one and ticked. Last it must refuse a second robe, with no robe left
        // dropped nearby.
        IntegrationTest.of(test, TinyRobeDSL::new)
                .setup(TinyRobeDSL::spawnGnome)
                .run(TinyRobeDSL::assertGnomeWantsTinyRobe,
                        TinyRobeDSL::givenGnomeAlreadyAcceptedTinyRobe,
                        TinyRobeDSL::assertGnomeRejectsSecondTinyRobe);
    }
}
