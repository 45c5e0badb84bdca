/*
 * Two game tests in the mycelial pad group, each building the pad DSL, placing a pad during setup
 * and then running a single shape assertion.
 */
package me.melrorix.shrooms.test.mycelialpad;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.mycelial_pad")
public class MycelialPadTest {
    @GameTest
    @TestHolder(description = "GIVEN a mycelial pad WHEN placed THEN its collision height is six sixteenths of a block")
    public static void mycelialPadHasLowProfile(final DynamicTest test, final RegistrationHelper reg) {
        // Only the top of the shape on Y is checked, so a pad of any width passes as long as it is
        // 6/16 tall.
        IntegrationTest.of(test, MycelialPadDSL::new)
                .setup(MycelialPadDSL::placePad)
                .run(MycelialPadDSL::assertSixPixelHeight);
    }

    @GameTest
    @TestHolder(description = "GIVEN a mycelial pad WHEN placed THEN its footprint is centered and six pixels wide")
    public static void mycelialPadHasCenteredFootprint(final DynamicTest test, final RegistrationHelper reg) {
        // Only the X bounds are compared, so the Z bounds and the height are not covered by this
        // test.
        IntegrationTest.of(test, MycelialPadDSL::new)
                .setup(MycelialPadDSL::placePad)
                .run(MycelialPadDSL::assertCenteredSixPixelFootprint);
    }
}
