/*
 * Game tests for the crust block's properties. Each test places one crust block in setup and then
 * runs a single assertion. One checks that the block needs the correct tool to drop items; the
 * other checks that its explosion resistance is exactly three.
 */
package me.melrorix.shrooms.test.fossilizedmyceliumcrust;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.fossilized_mycelium_crust")
public class FossilizedMyceliumCrustTest {
    @GameTest
    @TestHolder(description = "GIVEN fossilized mycelium crust WHEN mined THEN it requires the correct tool for drops")
    public static void crustRequiresCorrectTool(final DynamicTest test, final RegistrationHelper reg) {
        // A single step is enough because the tool requirement is read straight from the placed
        // state, without mining the block.
        IntegrationTest.of(test, FossilizedMyceliumCrustDSL::new)
                .setup(FossilizedMyceliumCrustDSL::placeCrust)
                .run(FossilizedMyceliumCrustDSL::assertCorrectToolRequired);
    }

    @GameTest
    @TestHolder(description = "GIVEN fossilized mycelium crust WHEN exposed to an explosion THEN its resistance is three")
    public static void crustHasExpectedBlastResistance(final DynamicTest test, final RegistrationHelper reg) {
        // No explosion is created. The test reads the resistance value directly from the placed
        // block.
        IntegrationTest.of(test, FossilizedMyceliumCrustDSL::new)
                .setup(FossilizedMyceliumCrustDSL::placeCrust)
                .run(FossilizedMyceliumCrustDSL::assertBlastResistance);
    }
}
