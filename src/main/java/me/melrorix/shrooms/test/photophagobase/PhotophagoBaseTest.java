package me.melrorix.shrooms.test.photophagobase;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Game tests for the photophago base item. Each one builds a PhotophagoBaseDSL, puts items in the
 * player's hands during setup, and then checks what the player holds.
 */
@ForEachTest(
        groups = "integration.photophagobase"
)
public class PhotophagoBaseTest {

    @GameTest
    @TestHolder(description = "GIVEN Photophago base WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void photophagoBaseSupportsItsDeclaredStackBoundary(final DynamicTest test, final RegistrationHelper reg) {
        // Only the main hand is set here, and that is the stack assertDeclaredStackBoundary reads
        // when it expects a maximum of 64.
        IntegrationTest.of(test, PhotophagoBaseDSL::new)
                .setup(PhotophagoBaseDSL::givenOneItem)
                .run(PhotophagoBaseDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh Photophago base stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void photophagoBaseFreshStacksRemainCompatible(final DynamicTest test, final RegistrationHelper reg) {
        // Both hands need a stack because assertFreshStacksMatch compares the main hand against
        // the off hand.
        IntegrationTest.of(test, PhotophagoBaseDSL::new)
                .setup(PhotophagoBaseDSL::givenTwoFreshStacks)
                .run(PhotophagoBaseDSL::assertFreshStacksMatch);
    }
}
