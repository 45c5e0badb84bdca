/*
 * Registers two game tests in the sporadic parchment group, each building the DSL from the test's
 * player and helper through IntegrationTest, running one setup step and then the checks. The first
 * only inspects a freshly equipped parchment. The second equips a parchment pinned to the coven
 * entry, uses it, and asserts it stays held and its entry undiscovered. Neither test uses the
 * registration helper.
 */
package me.melrorix.shrooms.test.sporadicparchment;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Verifies the research entry carried by the parchment and that using it does
 * not force discovery.
 */
@ForEachTest(groups = "integration.sporadic_parchment")
public class SporadicParchmentTest {

    @GameTest
    @TestHolder(description = "GIVEN a fresh sporadic parchment THEN it points at the cauldron research entry")
    public static void parchmentCarriesConfiguredResearch(DynamicTest test, RegistrationHelper reg) {
        // There is no use step here: the assertion reads the stack directly after equipping.
        IntegrationTest.of(test, SporadicParchmentDSL::new)
                .setup(SporadicParchmentDSL::equipFreshParchment)
                .run(SporadicParchmentDSL::assertConfiguredResearch);
    }

    @GameTest
    @TestHolder(description = "GIVEN a survival player WHEN parchment is used THEN it is preserved and does not force discovery")
    public static void survivalUseDoesNotForceDiscovery(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, SporadicParchmentDSL::new)
                .setup(SporadicParchmentDSL::equipUndiscoveredParchment)
                .run(SporadicParchmentDSL::useParchment, SporadicParchmentDSL::assertUndiscoveredAndPreserved);
    }
}
