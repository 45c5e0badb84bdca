/*
 * Registers two game tests for throwing broth, each giving the player a stack, throwing once and
 * expecting exactly one splash projectile nearby. With one broth the hand must end empty; with
 * two, exactly one must remain, so together they check that a single throw takes one item.
 */
package me.melrorix.shrooms.test.broth;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.broth")
public class BrothTest {

    @GameTest
    @TestHolder(description = "GIVEN one broth WHEN thrown THEN one configured broth projectile appears and the held broth is consumed")
    public static void throwsConfiguredBroth(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, BrothDSL::new)
                .setup(context -> context.givenBrothStack(1))
                .run(BrothDSL::throwBroth, BrothDSL::assertOneBrothProjectileExists,
                        BrothDSL::assertNoBrothRemains);
    }

    @GameTest
    @TestHolder(description = "GIVEN two broths WHEN one is thrown THEN exactly one projectile appears and one broth remains")
    public static void consumesExactlyOneBroth(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, BrothDSL::new)
                .setup(context -> context.givenBrothStack(2))
                .run(BrothDSL::throwBroth, BrothDSL::assertOneBrothProjectileExists,
                        BrothDSL::assertOneBrothRemains);
    }
}
