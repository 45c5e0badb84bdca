/*
 * Registers the Aureatic Staff game tests in the integration.aureaticstaff group. Each test builds
 * an AureaticStaffDSL from the player and helper, puts a staff in hand with a setup step, then
 * passes its steps to run. In the casting scenario the held use must start before moves are added,
 * the extra move must come after the spell is recognized, and the release must come before the
 * fireball and cleanup checks.
 */
package me.melrorix.shrooms.test.aureaticstaff;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.aureaticstaff")
public class AureaticStaffTest {
    @GameTest
    @TestHolder(description = "GIVEN a fresh Aureatic Staff WHEN copied at its inventory boundary THEN identity and configured capacity remain stable")
    public static void aureaticstaffRespectsInventoryContract(DynamicTest test, RegistrationHelper reg) {
        // The stack is filled to its max size so the copy check covers a stack at its capacity
        // boundary.
        IntegrationTest.of(test, AureaticStaffDSL::new)
                .setup(AureaticStaffDSL::equipAtCapacity)

                .run(AureaticStaffDSL::assertIdentityAndCapacity);
    }

    @GameTest
    @TestHolder(description = "GIVEN a player holding an Aureatic Staff WHEN they keep the radial open THEN it remains usable for up to one real-time hour")
    public static void radialDoesNotExpireAfterTenSeconds(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, AureaticStaffDSL::new)
                .setup(AureaticStaffDSL::equipStaff)

                .run(AureaticStaffDSL::assertRadialCanRemainOpenForAnHour);
    }

    @GameTest
    @TestHolder(description = "GIVEN a player holding an Aureatic Staff WHEN they move with the radial open THEN their casting movement is seventy percent faster than vanilla held-use movement")
    public static void castingMovementIsFaster(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, AureaticStaffDSL::new)
                .setup(AureaticStaffDSL::equipStaff)

                .run(AureaticStaffDSL::assertCastingMovementIsSeventyPercentFaster);
    }

    @GameTest
    @TestHolder(description = "GIVEN a player holding an Aureatic Staff WHEN they drag the Fire directions into the radial center and release THEN a player-owned fireball launches and the mix clears")
    public static void playerCastsFireSpell(DynamicTest test, RegistrationHelper reg) {
        // The extra DOWN move comes between recognition and release, so the lock assertion checks
        // the state the release will use.
        IntegrationTest.of(test, AureaticStaffDSL::new)
                .setup(AureaticStaffDSL::equipStaff)

                .run(
                        AureaticStaffDSL::beginCasting,
                        AureaticStaffDSL::gestureUpRightRightLeftUp,
                        AureaticStaffDSL::tryToChangeRecognizedSpell,
                        AureaticStaffDSL::assertRecognizedSpellRemainsLocked,
                        AureaticStaffDSL::releaseCast,
                        AureaticStaffDSL::assertPlayerOwnedFireballLaunched,
                        AureaticStaffDSL::assertStaffPreservedAndGestureCleared
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a player facing negative Z WHEN they drag right across the yaw seam and return to center THEN right is added to the radial mix")
    public static void radialWorksAcrossNegativeZYawSeam(DynamicTest test, RegistrationHelper reg) {
        // beginCasting comes first so the RIGHT move is added while the player is in the casting
        // state.
        IntegrationTest.of(test, AureaticStaffDSL::new)
                .setup(AureaticStaffDSL::equipStaff)

                .run(
                        AureaticStaffDSL::beginCasting,
                        AureaticStaffDSL::dragRightAcrossNegativeZToCenter,
                        AureaticStaffDSL::assertMixContainsRight
                );
    }
}
