/*
 * Game tests for the homing projectile, built on FollowProjectileDSL through IntegrationTest. One
 * test checks that a single tick reduces the distance to the target. The other checks that the
 * projectile is gone after at most six ticks.
 */
package me.melrorix.shrooms.test.followprojectile;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.follow_projectile")
public class FollowProjectileTest {
    @GameTest
    @TestHolder(description = "GIVEN a following projectile and a target WHEN it ticks THEN it moves closer to the target")
    public static void projectileHomesTowardTarget(final DynamicTest test, final RegistrationHelper reg) {
        // The projectile is spawned in setup. The distance assertion depends on
        // recordDistanceAndTick having stored the baseline in the player's experience level first.
        IntegrationTest.of(test, FollowProjectileDSL::new)
                .setup(FollowProjectileDSL::spawnProjectile)
                .run(
                        FollowProjectileDSL::recordDistanceAndTick,
                        FollowProjectileDSL::assertProjectileMovedCloser
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN a following projectile WHEN six ticks elapse THEN it discards itself")
    public static void projectileExpiresAfterMaximumAge(final DynamicTest test, final RegistrationHelper reg) {
        // Setup does nothing because spawnAndTickPastLifetime spawns the projectile itself.
        // Spawning and ticking then happen in one step, before the removal check searches the same
        // box around the start block.
        IntegrationTest.of(test, FollowProjectileDSL::new)
                .setup(context -> {})
                .run(
                        FollowProjectileDSL::spawnAndTickPastLifetime,
                        FollowProjectileDSL::assertProjectileRemoved
                );
    }
}
