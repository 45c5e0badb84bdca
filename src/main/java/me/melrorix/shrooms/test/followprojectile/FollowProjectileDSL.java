/*
 * Test steps for a homing projectile, bound to one player and one game-test helper. The projectile
 * is spawned at a fixed offset from the player and aimed at a second offset three blocks further
 * along x. Later steps look it up again by searching the world near the start position, so
 * spawnProjectile (or spawnAndTickPastLifetime) must run before any step that reads the
 * projectile. recordDistanceAndTick and assertProjectileMovedCloser share state through the
 * player's experience level, so they must run in that order.
 */
package me.melrorix.shrooms.test.followprojectile;

import me.melrorix.shrooms.common.entity.EntityFollowProjectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record FollowProjectileDSL(Player player, ExtendedGameTestHelper helper) {
    public void spawnProjectile() {
        var projectile = new EntityFollowProjectile(helper.getLevel(), start(), target());
        helper.getLevel().addFreshEntity(projectile);
    }

    public void recordDistanceAndTick() {
        // The player's experience level holds the distance between steps, scaled by 100 and
        // rounded up: a distance of 2.345 blocks becomes 235. The distance is measured to the
        // centre of the target block, and the value is stored before the tick so the later
        // assertion can compare against it.
        player.experienceLevel = (int) Math.ceil(projectile().position().distanceTo(Vec3.atCenterOf(target())) * 100);
        projectile().tick();
    }

    public void assertProjectileMovedCloser() {
        // Uses the same scaling and rounding as the stored value, so a real approach of less than
        // 0.01 blocks can round to an equal number and fail the strict comparison.
        var current = (int) Math.ceil(projectile().position().distanceTo(Vec3.atCenterOf(target())) * 100);

        helper.assertTrue(current < player.experienceLevel, "Expected following projectile distance to decrease; before=" +
                player.experienceLevel + ", after=" + current);
    }

    public void spawnAndTickPastLifetime() {
        spawnProjectile();

        var projectile = projectile();
        // Ticks at most six times and stops as soon as the entity marks itself removed, so it does
        // not keep ticking a discarded entity.
        for (int i = 0; i < 6 && !projectile.isRemoved(); i++)
            projectile.tick();
    }

    public void assertProjectileRemoved() {
        helper.assertTrue(helper.getLevel().getEntitiesOfClass(
                EntityFollowProjectile.class,
                new AABB(start()).inflate(5)
        ).isEmpty(), "Expected following projectile to expire after maximum age");
    }

    /**
     * Takes the first projectile inside a box that reaches five blocks out from the start block.
     * List.getFirst throws when that box holds no projectile.
     */
    private EntityFollowProjectile projectile() {
        return helper.getLevel().getEntitiesOfClass(
                EntityFollowProjectile.class,
                new AABB(start()).inflate(5)
        ).getFirst();
    }

    private BlockPos start() {
        return player.blockPosition().offset(1, 2, 1);
    }

    private BlockPos target() {
        return player.blockPosition().offset(4, 2, 1);
    }
}
