/*
 * Registers two integration game tests in the "integration.kokedama_ball" group, each built
 * through IntegrationTest with KokedamaBallDSL as its step source. One checks that replacing a
 * drop keeps count, damage and motion. The other checks that a cow is refused and stays alive.
 */
package me.melrorix.shrooms.test.kokedamaball;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.kokedama_ball")
public class KokedamaBallTest {

    @GameTest
    @TestHolder(description = "GIVEN a dropped kokedama stack WHEN its custom entity is created THEN count, damage, and motion survive replacement")
    public static void facadePreservesDroppedStack(DynamicTest test, RegistrationHelper reg) {
        // Setup is empty because replaceFreshDrop makes its own stack and drop; the assertion is a
        // separate step that searches the level after the replacement has been added.
        IntegrationTest.of(test, KokedamaBallDSL::new)
                .setup(context -> {
                })
                .run(KokedamaBallDSL::replaceFreshDrop, KokedamaBallDSL::assertReplacementPreservedState);
    }

    @GameTest
    @TestHolder(description = "GIVEN a non-item entity WHEN custom entity creation is attempted THEN it is rejected without removal")
    public static void facadeRejectsWrongEntityKind(DynamicTest test, RegistrationHelper reg) {
        // The cow must exist before the run steps, since cow() takes the first cow in the search
        // box and throws if there is none.
        IntegrationTest.of(test, KokedamaBallDSL::new)
                .setup(KokedamaBallDSL::spawnCow)
                .run(KokedamaBallDSL::attemptCowReplacement, KokedamaBallDSL::assertCowUnaffected);
    }
}
