/*
 * Registers two game tests for the broom's leash handling, each spawning a broom and a cow and
 * then passing three steps in order: attach the leash, interact with the broom, check the holder.
 * One moves a leash from the player to the broom with a normal interaction; the other moves it
 * back to the player with a crouching one.
 */
package me.melrorix.shrooms.test.broomentity;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.broom_entity")
public class BroomEntityTest {

    @GameTest
    @TestHolder(description = "GIVEN a player leads a cow near a broom WHEN interacting normally THEN the broom takes the leash")
    public static void broomTakesNearbyPlayerLeashes(DynamicTest test, RegistrationHelper reg) {
        // The cow starts leashed to the player, so only the normal interaction can move the leash
        // to the broom before the check.
        IntegrationTest.of(test, BroomEntityDSL::new)
                .setup(BroomEntityDSL::spawnBroomAndCow)
                .run(BroomEntityDSL::leashCowToPlayer, BroomEntityDSL::interactNormally,
                        BroomEntityDSL::assertCowLeashedToBroom);
    }

    @GameTest
    @TestHolder(description = "GIVEN a broom leads a cow WHEN the player crouch-interacts THEN the leash returns to the player")
    public static void crouchingRetrievesBroomLeash(DynamicTest test, RegistrationHelper reg) {
        // The cow starts leashed to the broom here, so the crouching interaction is what must hand
        // the leash back to the player.
        IntegrationTest.of(test, BroomEntityDSL::new)
                .setup(BroomEntityDSL::spawnBroomAndCow)
                .run(BroomEntityDSL::leashCowToBroom, BroomEntityDSL::interactWhileCrouching,
                        BroomEntityDSL::assertCowLeashedToPlayer);
    }
}
