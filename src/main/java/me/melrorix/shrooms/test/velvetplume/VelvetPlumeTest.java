/*
 * Registers four game tests in the integration.velvetplume group. Each builds a VelvetPlumeDSL and
 * pairs one setup step with its run steps. They check the plume's stack limit, that two fresh
 * stacks match, that a dropped plume rises, and that the cauldron turns sporadic clips into a
 * plume. Every test works on its own DSL instance, so no state carries from one to the next.
 */
package me.melrorix.shrooms.test.velvetplume;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.velvetplume")
public class VelvetPlumeTest {
    @GameTest
    @TestHolder(description = "GIVEN velvet plume WHEN a full stack is prepared THEN its supported stack boundary is 64")
    public static void velvetPlumeSupportsItsDeclaredStackBoundary(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, VelvetPlumeDSL::new)
                .setup(VelvetPlumeDSL::givenOneItem)
                .run(VelvetPlumeDSL::assertDeclaredStackBoundary);
    }

    @GameTest
    @TestHolder(description = "GIVEN two fresh velvet plume stacks WHEN compared THEN they remain compatible player inventory resources")
    public static void velvetPlumeFreshStacksRemainCompatible(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, VelvetPlumeDSL::new)
                .setup(VelvetPlumeDSL::givenTwoFreshStacks)
                .run(VelvetPlumeDSL::assertFreshStacksMatch);
    }

    @GameTest
    @TestHolder(description = "GIVEN a dropped velvet plume WHEN it updates as an item entity THEN it floats upward")
    public static void velvetPlumeFloatsAsDroppedItem(DynamicTest test, RegistrationHelper reg) {
        // Between the drop and the assertion there is one manual tick, which turns the starting
        // downward motion upward.
        IntegrationTest.of(test, VelvetPlumeDSL::new)
                .setup(VelvetPlumeDSL::dropVelvetPlume)
                .run(VelvetPlumeDSL::tickDroppedPlume, VelvetPlumeDSL::assertDroppedPlumeFloatsUpward);
    }

    @GameTest
    @TestHolder(description = "GIVEN sporadic clips and flight essence in a cauldron WHEN the clips fall in THEN the cauldron finishes a velvet plume")
    public static void cauldronFinishesVelvetPlumeFromCultivatedPrecursor(DynamicTest test, RegistrationHelper reg) {
        // The clips drop and get one tick, and then the test expects a plume, no clips, and empty
        // essence storage right away.
        IntegrationTest.of(test, VelvetPlumeDSL::new)
                .setup(VelvetPlumeDSL::placeMagicCauldronWithPlumeEssence)
                .run(VelvetPlumeDSL::dropSporadicClipsIntoCauldron, VelvetPlumeDSL::assertCauldronFinishedVelvetPlume);
    }
}
