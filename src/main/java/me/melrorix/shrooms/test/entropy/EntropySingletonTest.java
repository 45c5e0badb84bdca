/*
 * One game test in its own integration.entropy_singleton group, checking that two George summons
 * return the same instance.
 */
package me.melrorix.shrooms.test.entropy;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.entropy_singleton")
public class EntropySingletonTest {
    @GameTest
    @TestHolder(description = "GIVEN a second Invocation Ritual WHEN George is already active THEN the singleton is reused")
    public static void georgeSingletonPreempts(DynamicTest test, RegistrationHelper reg) {
        // Setup is empty because the step summons George twice itself and compares the two
        // returned references.
        IntegrationTest.of(test, EntropyFeatureDSL::new)
                .setup(context -> {})
                .run(EntropyFeatureDSL::assertSecondSummonReusesGeorge);
    }
}
