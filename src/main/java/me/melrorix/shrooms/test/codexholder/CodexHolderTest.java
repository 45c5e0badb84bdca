/*
 * Registers two Codex holder game tests in the integration.codex_holder group. Both spawn the
 * holder in setup and then run CodexHolderDSL steps against it. One covers what an interaction
 * produces, and the other covers pickability before any interaction.
 */
package me.melrorix.shrooms.test.codexholder;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.codex_holder")
public class CodexHolderTest {

    @GameTest
    @TestHolder(description = "GIVEN a Codex holder WHEN a player interacts THEN it drops exactly one Codex Mycelium and removes itself")
    public static void codexHolderTradesItselfForCodex(final DynamicTest test, final RegistrationHelper reg) {
        // The steps are listed as interact, then check removal, then count drops. Both assertions
        // rely on the interaction having already happened.
        IntegrationTest.of(test, CodexHolderDSL::new)
                .setup(CodexHolderDSL::spawnHolder)
                .run(
                        CodexHolderDSL::interactWithHolder,
                        CodexHolderDSL::assertHolderRemoved,
                        CodexHolderDSL::assertOneCodexDropped
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a Codex holder WHEN inspected before interaction THEN it is pickable despite having no combat behavior")
    public static void codexHolderIsPlayerInteractable(final DynamicTest test, final RegistrationHelper reg) {
        // No interaction step comes before the check, so holder() still finds the spawned entity.
        IntegrationTest.of(test, CodexHolderDSL::new)
                .setup(CodexHolderDSL::spawnHolder)
                .run(CodexHolderDSL::assertHolderPickable);
    }
}
