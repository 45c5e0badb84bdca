/*
 * Two game tests in the spore spyglass group, each building the DSL through IntegrationTest with
 * one setup step and one assertion. One reads the brothIndex value on a single new spyglass; the
 * other compares two new spyglasses held in both hands. The registration helper is not used.
 */
package me.melrorix.shrooms.test.sporespyglass;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.spore_spyglass")
public class SporeSpyglassTest {

    @GameTest
    @TestHolder(description = "GIVEN a fresh spore spyglass WHEN inspected THEN its display channel starts at zero")
    public static void startsOnDefaultDisplayChannel(DynamicTest test, RegistrationHelper reg) {
        // Only the main hand is filled, which is all the brothIndex check reads.
        IntegrationTest.of(test, SporeSpyglassDSL::new)
                .setup(SporeSpyglassDSL::givenFreshSpyglass)
                .run(SporeSpyglassDSL::assertDefaultDisplayChannel);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh spore spyglasses WHEN compared THEN their display state is compatible")
    public static void freshSpyglassesCanStack(DynamicTest test, RegistrationHelper reg) {
        // Both hands must be filled for the comparison; the assertion checks matching item and
        // components, not whether the stacks would actually merge.
        IntegrationTest.of(test, SporeSpyglassDSL::new)
                .setup(SporeSpyglassDSL::givenTwoFreshSpyglasses)
                .run(SporeSpyglassDSL::assertDisplayStateMatches);
    }
}
