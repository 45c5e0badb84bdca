/*
 * Drives broom leash tests: it spawns a broom and a cow at one point near the player, leashes the
 * cow to the player or to the broom, has the player interact with the broom standing or crouching,
 * and checks who holds the leash. Entities are never stored; broom() and cow() find them again in
 * a box around that same point, so spawnBroomAndCow must run before any other method.
 */
package me.melrorix.shrooms.test.broomentity;

import me.melrorix.shrooms.common.entity.Broom;
import me.melrorix.shrooms.common.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record BroomEntityDSL(Player player, ExtendedGameTestHelper helper) {

    public void spawnBroomAndCow() {
        // Both entities go to the same block centre, which keeps them inside the search box used
        // by broom() and cow().
        spawn(EntityRegistry.BROOM.get().create(helper.getLevel(), EntitySpawnReason.EVENT));
        spawn(EntityTypes.COW.create(helper.getLevel(), EntitySpawnReason.EVENT));
    }

    public void leashCowToPlayer() {
        // The true argument to setLeashedTo makes the leash change broadcast to clients.
        cow().setLeashedTo(player, true);
    }

    public void leashCowToBroom() {
        cow().setLeashedTo(broom(), true);
    }

    public void interactNormally() {
        // Clears sneaking explicitly so this step is the non-crouching case even if an earlier
        // step left the player sneaking.
        player.setShiftKeyDown(false);
        broom().interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO);
    }

    public void interactWhileCrouching() {
        player.setShiftKeyDown(true);
        // Sets both the shift flag and the crouching pose, so the player counts as crouching
        // whichever of the two is checked.
        player.setPose(Pose.CROUCHING);
        broom().interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO);
    }

    public void assertCowLeashedToBroom() {
        helper.assertValueEqual(broom(), cow().getLeashHolder(),
                "cow leash holder after broom interaction");
    }

    public void assertCowLeashedToPlayer() {
        helper.assertValueEqual(player, cow().getLeashHolder(),
                "cow leash holder after crouching retrieval");
    }

    private void spawn(Entity entity) {
        helper.assertTrue(entity != null, "Expected entity fixture creation");
        // Places the entity at the centre of position(); for a player in block (0,64,0) that block
        // is (2,66,2) and the entity lands at (2.5,66.5,2.5).
        entity.setPos(Vec3.atCenterOf(position()));
        helper.getLevel().addFreshEntity(entity);
    }

    private Broom broom() {
        // The box is the block at position() grown by 2 on every side, a 5x5x5 area; getFirst
        // throws if no broom is found there, and with several it takes the first one listed.
        return helper.getLevel().getEntitiesOfClass(Broom.class, new AABB(position()).inflate(2.0)).getFirst();
    }

    private Cow cow() {
        return helper.getLevel().getEntitiesOfClass(Cow.class, new AABB(position()).inflate(2.0)).getFirst();
    }

    private BlockPos position() {
        // Recomputed from the player's current block on every call, so if the player moves between
        // steps the lookups search a different place.
        return player.blockPosition().offset(2, 2, 2);
    }
}
