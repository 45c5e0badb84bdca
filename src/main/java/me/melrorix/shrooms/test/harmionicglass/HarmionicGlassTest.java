/*
 * Declares two game tests in the integration.harmionic_glass group, each placing the glass during
 * setup and then running a single assertion, so a failure points to one property.
 */
package me.melrorix.shrooms.test.harmionicglass;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Behavior contracts for harmionic glass.
 */
@ForEachTest(groups = "integration.harmionic_glass")
public class HarmionicGlassTest {
    @GameTest
    @TestHolder(description = "GIVEN harmionic glass WHEN placed THEN it emits the maximum block-light level")
    public static void harmionicGlassEmitsMaximumLight(DynamicTest test, RegistrationHelper reg) {
        // Setup places the glass through setBlockAndUpdate, so the assertion reads the block state
        // as it is stored in the level.
        IntegrationTest.of(test, HarmionicGlassDSL::new)
                .setup(HarmionicGlassDSL::placeGlass)
                .run(HarmionicGlassDSL::assertMaximumLightEmission);
    }

    @GameTest
    @TestHolder(description = "GIVEN harmionic glass WHEN daylight crosses it THEN the block does not occlude skylight")
    public static void harmionicGlassDoesNotOccludeSkylight(DynamicTest test, RegistrationHelper reg) {
        // Uses canOcclude as the skylight check instead of measuring light in the level.
        IntegrationTest.of(test, HarmionicGlassDSL::new)
                .setup(HarmionicGlassDSL::placeGlass)
                .run(HarmionicGlassDSL::assertSkylightPropagates);
    }
}
