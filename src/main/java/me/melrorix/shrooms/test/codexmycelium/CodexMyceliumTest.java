/*
 * Registers three Codex Mycelium game tests in the integration.codex_mycelium group. One builds
 * the cauldron and blossom, then drops, ticks and checks a book. The other two give the player a
 * Codex and use it either standing or sneaking, then check that the stack still holds its single
 * item.
 */
package me.melrorix.shrooms.test.codexmycelium;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.codex_mycelium")
public class CodexMyceliumTest {

    @GameTest
    @TestHolder(description = "GIVEN a Book in a water cauldron under a Spore Blossom WHEN the drop recipe reacts THEN it becomes a Codex Mycelium")
    public static void bookInCauldronUnderSporeBlossomBecomesCodex(final DynamicTest test, final RegistrationHelper reg) {
        // The steps follow the order the recipe needs: spawn the book in the prepared cauldron,
        // tick it, then count the resulting item entities.
        IntegrationTest.of(test, CodexMyceliumDSL::new)
                .setup(CodexMyceliumDSL::givenWaterCauldronUnderSporeBlossom)
                .run(
                        CodexMyceliumDSL::dropBookIntoCauldron,
                        CodexMyceliumDSL::waitForDroppedItemRecipe,
                        CodexMyceliumDSL::assertDroppedCodexReplacesBook
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a Codex Mycelium WHEN opened normally THEN use succeeds without consuming it")
    public static void opensCodexWithoutConsumption(final DynamicTest test, final RegistrationHelper reg) {
        // openNormally itself asserts a SUCCESS result, so this test checks both the use result
        // and that the held stack still has one item.
        IntegrationTest.of(test, CodexMyceliumDSL::new)
                .setup(CodexMyceliumDSL::givenCodex)
                .run(CodexMyceliumDSL::openNormally, CodexMyceliumDSL::assertCodexPreserved);
    }

    @GameTest
    @TestHolder(description = "GIVEN a Codex Mycelium WHEN shift-opened THEN alternate use succeeds without consuming it")
    public static void opensEditorWithoutConsumption(final DynamicTest test, final RegistrationHelper reg) {
        // Same setup and check as the normal open; only the sneaking flag set by openWhileSneaking
        // differs.
        IntegrationTest.of(test, CodexMyceliumDSL::new)
                .setup(CodexMyceliumDSL::givenCodex)
                .run(CodexMyceliumDSL::openWhileSneaking, CodexMyceliumDSL::assertCodexPreserved);
    }
}
